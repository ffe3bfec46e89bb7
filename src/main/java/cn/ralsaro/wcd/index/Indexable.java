package cn.ralsaro.wcd.index;

/**
 * An item of an index list. getLatter() is the item's index text; ZSideBar takes its first
 * letter (A-Z) as the item's entry in the side bar.
 */
public interface Indexable {
    String getLatter();
}
