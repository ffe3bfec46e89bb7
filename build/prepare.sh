#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, runs Debian's aapt over the app's resources and
# theirs (making the R classes and target/resources.ap_), and makes the backend stand-in's TLS certificate.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar folder, classes folder
    for aar in "$1"/*.aar; do
        name=$(basename "$aar" .aar)
        out=$target/aars/unpacked/$name
        if [ ! -d "$out" ]; then
            mkdir -p "$out"
            unzip -qo "$aar" -d "$out"
        fi
        mkdir -p "$2"
        [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$2"
        for jar in "$out"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    done
    rm -f "$2/META-INF/MANIFEST.MF"
}
unpack "$target/aars/main" "$target/classes"
[ -d "$target/aars/test" ] && unpack "$target/aars/test" "$target/test-classes"

apk=$target/resources.ap_
if [ ! -f "$apk" ] || [ -n "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$target/aars/main" -newer "$apk" -print -quit)" ]; then
    args=(-S "$base/src/main/res")
    packages=()
    for dir in "$target"/aars/unpacked/*/; do
        case "$dir" in */androidx.test*) continue;; esac
        [ -d "$dir/res" ] && args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    done
    extra=$(IFS=:; echo "${packages[*]}")
    rm -rf "$target/generated-sources/r"
    mkdir -p "$target/generated-sources/r"
    aapt package -f -m --auto-add-overlay -I "$framework" -M "$base/src/main/AndroidManifest.xml" \
        "${args[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$apk"
fi

tls=$target/stub-tls
if [ ! -f "$tls/trust.p12" ]; then
    mkdir -p "$tls"
    hosts=$(awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) printf ",dns:%s", $i }' "$base/stubs/hosts")
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
        -ext "SAN=dns:localhost$hosts" -keystore "$tls/server.p12" -storetype PKCS12 \
        -storepass changeit -keypass changeit -noprompt >/dev/null 2>&1
    keytool -exportcert -alias stub -keystore "$tls/server.p12" -storepass changeit -file "$tls/stub.cer" >/dev/null 2>&1
    keytool -importcert -alias stub -file "$tls/stub.cer" -keystore "$tls/trust.p12" -storetype PKCS12 \
        -storepass changeit -noprompt >/dev/null 2>&1
fi
