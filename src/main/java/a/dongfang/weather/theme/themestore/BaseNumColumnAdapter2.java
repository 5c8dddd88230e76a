/*
 * Lays out a flat data list as multi-column ListView rows, like the plain variant, and can also
 * reserve whole rows for ads when mAdEnable is set. Ad rows sit at row positions 2, 8, 14 and so
 * on, except when such a position is the last row. getCount adds these rows to the data rows, and
 * isAdRow tells them apart. caculateAd counts the ad rows above a position so getView can subtract
 * them before mapping row and column to a data index. Rows are inflated from a layout with an ad
 * container and a content container, cached in a RowViewHolder tag, and clicks reach the
 * ListView's OnItemClickListener with data indices through mPositionMap.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.adapter.BaseListDataPageAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

/***
 * 该Adapter用来填充每个Item是多列网格的ListView, 支持插入广告行
 * */
public abstract class BaseNumColumnAdapter2<T> extends
        BaseListDataPageAdapter<T> implements View.OnClickListener {
    /** 标签 */
    public static final String TAG = "adapter";

    /** ListView视图 */
    public ListView mListView = null;

    /** 方便点击判断位置，填充部分，view和数字下标映射 */
    public final SparseIntArray mPositionMap = new SparseIntArray();

    /** 列数 */
    public int mNumColumns = 2;
    /** 水平间距 */
    public int mHorizontalSpacing = 0;
    /** 垂直间距 */
    public int mVerticalSpacing = 0;

    /**
     * Read on each call of getCount, isAdRow and caculateAd. setAdEnable does not call
     * notifyDataSetChanged.
     */
    public boolean mAdEnable = false;
    
    /**
     * Created from the adapter's context and used only to inflate rows.
     */
    public LayoutInflater mInflater;

    /**
     * The ListView must be non-null. Dividers are removed since spacing comes from cell padding;
     * both spacings are pixel sizes from resources.
     */
    public BaseNumColumnAdapter2(Context context, List<T> data,
            ListView listView) {
        super(context, data);

        mListView = listView;
        mListView.setDividerHeight(0);

        final Resources resources = context.getResources();
        int horizontalSpacing = resources
                .getDimensionPixelSize(R.dimen.theme_store_theme_grid_horizontal_space);
        int verticalSpacing = resources
                .getDimensionPixelSize(R.dimen.theme_store_theme_grid_vertical_space);
        setHorizontalSpacing(horizontalSpacing);
        setVerticalSpacing(verticalSpacing);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Zero width with weight 1 splits the width left after margins equally among the columns.
     */
    private void addViewToRowLayout(LinearLayout parent, View v, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        parent.addView(v, position, params);
    }

    /**
     * 获取列数
     */
    public int getColumnSize() {
        return mNumColumns;
    }

    /**
     * 新增额外需要展示的内容的行数
     * */
    private int caculateAd(int position) {
        // Counts the ad slots 2, 8, 14, ... that lie below position - 1. getView passes row + 1,
        // which gives the ad rows above that row. For row 3, (4 - 3) / 6 + 1 = 1. Row 8, itself an
        // ad slot, gives (9 - 3) / 6 + 1 = 2, minus 1 because 6 % 6 is 0, so 1. Row 9 gives (10 -
        // 3) / 6 + 1 = 2. Arguments up to 2 return 0.
        int count = 0;
        if(mAdEnable && position > 2) {
            count += (position - 3) / 6 + 1;
            count += (position - 3) % 6 == 0 ? -1 : 0;
        }
        return count;
    }

    /** 是否为广告行 */
    private boolean isAdRow(int position) {
        // Row 2 and every sixth row after it (8, 14, ...) are ads, unless that row is the last
        // one, which then shows data. For rows 0 and 1, position - 2 is negative and not a
        // multiple of 6, so they are never ads.
        return mAdEnable && position != getCount() - 1
                && (position - 2 == 0 || (position - 2) % 6 == 0);
    }

    /*
     * 获取单个数据项的视图
     */
    public abstract View getConvertView(int position, View convertView,
            ViewGroup parentView);

    /*
     * 获取行数（含广告行）
     * @see android.widget.BaseAdapter#getCount()
     */
    @Override
    public int getCount() {
        int dataCount = getDataCount();
        int rowNum = dataCount / mNumColumns;
        if (dataCount % mNumColumns != 0) {
            rowNum += 1;
        }
        // The total includes ad rows. Each ad row needs 5 data rows after the previous one (2
        // before the first) and one row after it. 7 items in 2 columns give 4 data rows plus
        // (4 + 1) / 5 = 1, so 5 rows with the ad at row 2.
        return rowNum + (mAdEnable ? (rowNum + 1) / 5 : 0);
    }

    /**
     * 返回数据总个数
     */
    public int getDataCount() {
        // A null list counts as zero items, giving 0 data rows and no ad rows.
        return (null == mDataList ? 0 : mDataList.size());
    }

    /**
     * 获取水平方向的间距
     */
    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }

    /**
     * Indexed by data position, as onClick passes, never by ListView row.
     */
    @Override
    public T getItem(int position) {
        if (null == mDataList) {
            return null;
        }

        return mDataList.get(position);
    }

    public ListView getListView() {
        return mListView;
    }

    public int getVerticalSpacing() {
        return mVerticalSpacing;
    }

    /**
     * @param position
     *            {@inheritDoc}
     * @param convertView
     *            {@inheritDoc}
     * @param parent
     *            {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final RowViewHolder holder;
        // A new row is inflated and given mNumColumns equal-width cells in its content container.
        // Reused rows get their holder back from the tag, so every row must have been built here
        // with the current column count. The root is cast to FrameLayout.
        if (null == convertView) {
            convertView = (FrameLayout) mInflater.inflate(R.layout.base_num_column_row, parent, false);;
            holder = new RowViewHolder(convertView);
            for (int i = 0; i < mNumColumns; ++i) {
                addViewToRowLayout(holder.mContentContainer, new FrameLayout(
                        mContext), i);
            }
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }
        
        // Ad rows are returned without binding any cell or changing visibility. Data rows hide the
        // ad container and show the content container.
        if(isAdRow(position)) {
            return convertView;
        }else {
            holder.mAdContainer.setVisibility(View.GONE);
            holder.mContentContainer.setVisibility(View.VISIBLE);
        }

        final int dataCount = getDataCount();
        for (int i = 0; i < mNumColumns; ++i) {
            final FrameLayout container = (FrameLayout) holder.mContentContainer
                    .getChildAt(i);
            // Cleared because a reused row may have had this cell hidden as lying past the data
            // end.
            container.setVisibility(View.VISIBLE);
            final LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) container
                    .getLayoutParams();
            updateConvertViewContainerSpace(container, params1, position, i);
            // Each cell container holds at most one item view.
            if (container.getChildCount() > 1) {
                throw new IllegalStateException(
                        "convertViewContainer can't has more than 1 child...");
            }

            // 扣除前面的广告行后计算数据下标
            final int realPosition = (position - caculateAd(position + 1)) * mNumColumns + i;
            // With 2 columns, row 3, column 1: caculateAd(4) is 1, so (3 - 1) * 2 + 1 = 5. Indices
            // at or past the data count hide the cell.
            if (realPosition < dataCount) {
                View reuseView;
                if (container.getChildCount() == 1) {
                    reuseView = container.getChildAt(0);
                } else {
                    reuseView = null;
                }
                View convertViewInside = getConvertView(realPosition,
                        reuseView, container);
                boolean addChild = false;
                // A null view empties the cell but leaves it visible.
                if (null == convertViewInside) {
                    container.removeAllViews();
                    continue;
                } else {
                    convertViewInside.setOnClickListener(this);
                    // Overwritten on each bind, so a recycled view maps to the index it shows now.
                    mPositionMap.put(convertViewInside.hashCode(), realPosition);
                    if (container.getChildCount() == 1) {
                        // A different view replaces the old child; returning the same one skips
                        // the remove and add.
                        if (convertViewInside != container.getChildAt(0)) {
                            addChild = true;
                            container.removeAllViews();
                        }
                    } else {
                        addChild = true;
                    }
                }
                if (addChild) {
                    container.addView(convertViewInside);
                }
            } else {
                // INVISIBLE keeps the cell's width, so a partial last row lines up with full rows.
                container.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // -1 means the view was never bound, and the click is dropped. The listener gets the data
        // index, not the row, which would also count ad rows.
        int realPosition = mPositionMap.get(v.hashCode(), -1);
        if (null != mListView && realPosition != -1) {
            final AdapterView.OnItemClickListener clickListener = mListView
                    .getOnItemClickListener();
            if (null != clickListener) {
                clickListener.onItemClick(mListView, v, realPosition,
                        getItemId(realPosition));
            }
        }

    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
    }

    public void setNumColumns(int column) {
        // Setting the adapter again makes the ListView rebuild rows instead of reusing ones with
        // the old column count.
        if (mNumColumns == column) {
            return;
        }
        mNumColumns = column;
        mListView.setAdapter(this);
    }

    public void setAdEnable(boolean adEnable) {
        mAdEnable = adEnable;
    }
    
    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
    }

    /**
     * 设置多列展示时的垂直和水平间距
     * 
     * @param convertViewContainer
     *            convertViewContainer以外包一层重现适配边距逻辑
     */
    public void updateConvertViewContainerSpace(
            final FrameLayout convertViewContainer,
            final LinearLayout.LayoutParams params, final int position,
            final int column) {
        // 初始化为垂直间距的一半
        convertViewContainer.setPadding(0, mVerticalSpacing / 2, 0,
                mVerticalSpacing / 2);
        // Reset on every bind because the params object stays with a reused container.
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.gravity = Gravity.CENTER_VERTICAL;

        // 第一行, 不留顶部间距
        if (position == 0) {
            convertViewContainer.setPadding(0, 0, 0, mVerticalSpacing / 2);
        }

        // 最后一行, 不留底部间距
        if (position == getCount() - 1) {
            // Positions here include ad rows, as getCount does. This check runs after the
            // first-row one, so a single row keeps top padding and loses the bottom.
            convertViewContainer.setPadding(0, mVerticalSpacing / 2, 0, 0);
        }

        // Every column but the last gets the horizontal gap on its right.
        if (column < mNumColumns - 1) {
            params.rightMargin = mHorizontalSpacing;
        }
    }

    /**
     * 更新数据并刷新列表
     * 
     * @param dataList
     *            新的数据list
     */
    @Override
    public void updateData(List<T> dataList) {
        // New items are copied into the existing list object. Passing that same list only
        // refreshes.
        if (mDataList != dataList) {
            if (null != mDataList) {
                mDataList.clear();
            }
            if (null != dataList && null != mDataList) {
                mDataList.addAll(dataList);
                ;
            }
        }

        notifyDataSetChanged();
    }
    
    /**
     * Looks up the two containers once per inflated row; getView stores it as the row's tag.
     */
    class RowViewHolder {
        public FrameLayout mAdContainer;
        public LinearLayout mContentContainer;
        public RowViewHolder(View item) {
            mAdContainer = (FrameLayout) item.findViewById(R.id.ad_container);
            mContentContainer  =  (LinearLayout) item.findViewById(R.id.content_container);
        }
    }
    
    /**
     * 耗时资源的释放放在destroy中
     * */
    public void destroy() {
        
    }
}
