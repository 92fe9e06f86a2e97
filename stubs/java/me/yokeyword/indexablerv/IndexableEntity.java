package me.yokeyword.indexablerv;

/** Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), which no registry serves: an item indexed by the pinyin of one of its fields. */
public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
