package cn.ralsaro.wcd.index;

/**
 * An adapter whose items carry an index text, read by ZSideBar.
 */
public interface IndexAdapter {
    Indexable getItem(int position);
}
