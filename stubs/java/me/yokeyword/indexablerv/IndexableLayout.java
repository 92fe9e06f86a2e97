package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), which no registry serves: a list of the
 * adapter's items grouped under the initial of their pinyin (A–Z, then #), header adapters on top, a sticky
 * title, and a letter bar on the right that jumps to a letter (with a centred overlay letter while touched).
 */
public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = Integer.MAX_VALUE, TYPE_CONTENT = Integer.MAX_VALUE - 1;
    // 城市名首字的多音字
    private static final Map<Character, String> FIRST_CHAR = new HashMap<>();

    static {
        FIRST_CHAR.put('重', "chong");
        FIRST_CHAR.put('长', "chang");
        FIRST_CHAR.put('厦', "xia");
    }

    private final RecyclerView mRecycler;
    private final IndexBar mIndexBar;
    private final TextView mOverlay;
    private RecyclerView.ViewHolder mSticky;
    private IndexableAdapter<IndexableEntity> mAdapter;
    private final List<IndexableHeaderAdapter<Object>> mHeaders = new ArrayList<>();
    private final List<Row> mRows = new ArrayList<>();
    private final List<String> mIndexes = new ArrayList<>();
    private final List<Integer> mIndexPositions = new ArrayList<>();
    private boolean mShowOverlay;

    private static class Row {
        final int type;
        final String section;
        final Object item;
        final int original;
        final IndexableHeaderAdapter<Object> header;

        Row(int type, String section, Object item, int original, IndexableHeaderAdapter<Object> header) {
            this.type = type;
            this.section = section;
            this.item = item;
            this.original = original;
            this.header = header;
        }
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context);
        mRecycler.setAdapter(new RowAdapter());
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateSticky();
            }
        });
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(dp(24), LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        mOverlay = new TextView(context);
        mOverlay.setGravity(Gravity.CENTER);
        mOverlay.setTextColor(Color.WHITE);
        mOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(dp(8));
        mOverlay.setBackground(bg);
        mOverlay.setVisibility(GONE);
        addView(mOverlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecycler.setLayoutManager(layoutManager);
    }

    @SuppressWarnings("unchecked")
    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mAdapter = (IndexableAdapter<IndexableEntity>) adapter;
        adapter.mLayout = this;
        if (mSticky != null) {
            removeView(mSticky.itemView);
        }
        mSticky = adapter.onCreateTitleViewHolder(this);
        addView(mSticky.itemView, 1);
        rebuild();
    }

    @SuppressWarnings("unchecked")
    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        mHeaders.add((IndexableHeaderAdapter<Object>) adapter);
        rebuild();
    }

    public void setOverlayStyle_Center() {
        mShowOverlay = true;
    }

    /** 只实现应用所用的 MODE_FAST(0)：按首字母分组，组内保持原顺序 */
    public void setCompareMode(int mode) {
        rebuild();
    }

    /** 按拼音首字母（A–Z 之外为 #）重排行 */
    void rebuild() {
        mRows.clear();
        mIndexes.clear();
        mIndexPositions.clear();
        for (IndexableHeaderAdapter<Object> h : mHeaders) {
            addIndex(h.mIndex);
            if (h.mIndexTitle != null) {
                mRows.add(new Row(TYPE_TITLE, h.mIndexTitle, null, -1, null));
            }
            for (Object o : h.mDatas) {
                mRows.add(new Row(h.getItemViewType(), h.mIndexTitle, o, -1, h));
            }
        }
        if (mAdapter != null && mAdapter.mDatas != null) {
            List<Row> content = new ArrayList<>();
            for (int i = 0; i < mAdapter.mDatas.size(); i++) {
                IndexableEntity entity = mAdapter.mDatas.get(i);
                String pinyin = pinyin(entity.getFieldIndexBy());
                entity.setFieldPinyinIndexBy(pinyin);
                char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
                content.add(new Row(TYPE_CONTENT, c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#", entity, i, null));
            }
            Collections.sort(content, new Comparator<Row>() {
                @Override
                public int compare(Row a, Row b) {
                    return key(a.section).compareTo(key(b.section));
                }

                private String key(String letter) {
                    return letter.equals("#") ? "[" : letter;
                }
            });
            for (Row row : content) {
                if (mIndexes.isEmpty() || !row.section.equals(mIndexes.get(mIndexes.size() - 1))) {
                    addIndex(row.section);
                    mRows.add(new Row(TYPE_TITLE, row.section, null, -1, null));
                }
                mRows.add(row);
            }
        }
        mRecycler.getAdapter().notifyDataSetChanged();
        mIndexBar.requestLayout();
        mIndexBar.invalidate();
        updateSticky();
    }

    private void addIndex(String index) {
        mIndexes.add(index);
        mIndexPositions.add(mRows.size());
    }

    private static String pinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            if (i == 0 && FIRST_CHAR.containsKey(c)) {
                sb.append(FIRST_CHAR.get(c));
            } else if (py != null && py.length > 0) {
                sb.append(py[0].replaceAll("[^a-z]", ""));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void updateSticky() {
        if (mSticky == null) {
            return;
        }
        int first = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        String section = first >= 0 && first < mRows.size() ? mRows.get(first).section : null;
        if (section == null) {
            mSticky.itemView.setVisibility(GONE);
        } else {
            mAdapter.onBindTitleViewHolder(mSticky, section);
            mSticky.itemView.setVisibility(VISIBLE);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return mAdapter.onCreateTitleViewHolder(parent);
            }
            if (viewType != TYPE_CONTENT) {
                for (IndexableHeaderAdapter<Object> h : mHeaders) {
                    if (h.getItemViewType() == viewType) {
                        return h.onCreateContentViewHolder(parent);
                    }
                }
            }
            final RecyclerView.ViewHolder holder = mAdapter.onCreateContentViewHolder(parent);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position >= 0 && mAdapter.mContentClickListener != null) {
                        Row row = mRows.get(position);
                        mAdapter.mContentClickListener.onItemClick(v, row.original, position, (IndexableEntity) row.item);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = mRows.get(position);
            if (row.type == TYPE_TITLE) {
                mAdapter.onBindTitleViewHolder(holder, row.section);
            } else if (row.type == TYPE_CONTENT) {
                mAdapter.onBindContentViewHolder(holder, (IndexableEntity) row.item);
            } else {
                row.header.onBindContentViewHolder(holder, row.item);
            }
        }
    }

    /** 右侧字母条 */
    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            paint.setColor(0xff666666);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = Math.min(mIndexes.size() * dp(16), MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mIndexes.isEmpty()) {
                return;
            }
            float cell = getHeight() / (float) mIndexes.size();
            for (int i = 0; i < mIndexes.size(); i++) {
                canvas.drawText(mIndexes.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mIndexes.isEmpty()) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mOverlay.setVisibility(GONE);
                return true;
            }
            int i = (int) (event.getY() / getHeight() * mIndexes.size());
            i = Math.max(0, Math.min(mIndexes.size() - 1, i));
            ((LinearLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(mIndexPositions.get(i), 0);
            if (mShowOverlay) {
                mOverlay.setText(mIndexes.get(i));
                mOverlay.setVisibility(VISIBLE);
            }
            return true;
        }
    }
}
