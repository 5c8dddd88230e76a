/*
 * Adapts a flat data list to a ListView whose rows each show mNumColumns cells side by side, so
 * the ListView counts rows while subclasses see data indices. getView builds or reuses a
 * horizontal LinearLayout with one equal-width FrameLayout per column, maps row and column to a
 * data index, and asks getConvertView for each cell's view. Each bound cell view gets this adapter
 * as its click listener, and its hash code is recorded in mPositionMap. onClick reads that map to
 * forward the data index to the ListView's OnItemClickListener. Spacing is read from dimension
 * resources at construction and applied per cell through padding and margins.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.adapter.BaseListDataPageAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

/**
 * 该Adapter用来填充每个Item是多列网格的ListView
 */
public abstract class BaseNumColumnAdapter<T> extends BaseListDataPageAdapter<T> 
    implements View.OnClickListener{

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
     * The ListView must be non-null, since it is used at once. Divider height is set to zero
     * because row spacing comes from cell padding. Both spacings are read as pixel sizes.
     */
    public BaseNumColumnAdapter(Context context, List<T> data, ListView listView){
        super(context, data);

        mListView = listView;
        mListView.setDividerHeight(0);

        final Resources resources = context.getResources();
        int horizontalSpacing = resources.getDimensionPixelSize(R.dimen.theme_store_theme_grid_horizontal_space);
        int verticalSpacing = resources.getDimensionPixelSize(R.dimen.theme_store_theme_grid_vertical_space);
        setHorizontalSpacing(horizontalSpacing);
        setVerticalSpacing(verticalSpacing);
    }
    
    /**
     * Width 0 with weight 1 makes the row split the width left after margins equally, so every
     * column is the same width whatever its content.
     */
    private void addViewToRowLayout(LinearLayout parent, View v, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        parent.addView(v, position, params);
    }

    /**
     * 获取列数
     */
    public int getColumnSize(){
        return mNumColumns;
    }
    
    /*
     * 获取单个数据项的视图
     */
    public abstract View getConvertView(int position, View convertView,
            ViewGroup parentView);

    /*
     * 获取行数
     * @see android.widget.BaseAdapter#getCount()
     */
    @Override
    public int getCount(){
        // Rounds up, so 5 items in 2 columns give 2 full rows plus a partial one, 3 rows in all.
        // mNumColumns must be positive because it is the divisor.
        int dataCount = getDataCount();
        int rowNum = dataCount/mNumColumns;
        if (dataCount%mNumColumns != 0) {
            rowNum += 1;
        }
        return rowNum;
    }
    
    /**
     * 返回数据总个数
     */
    public int getDataCount(){
        // A null list counts as empty, so getCount then reports 0 rows.
        return (null == mDataList ? 0 :  mDataList.size());
    }
                
    /**
     * 获取水平方向的间距
     */
    public int getHorizontalSpacing(){
        return mHorizontalSpacing;
    }

    /**
     * Takes a data index, not a row index, as onClick passes. It returns null only when the list
     * itself is null.
     */
    @Override
    public T getItem(int position){
        if(null == mDataList){
            return null;
        }

        return mDataList.get(position);
    }

    public ListView getListView(){
        return mListView;
    }

    public int getVerticalSpacing(){
        return mVerticalSpacing;
    }

    /**
     * @param position {@inheritDoc}
     * @param convertView {@inheritDoc}
     * @param parent {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent){

        // 复用convertView
        final LinearLayout convertViewRow;
        // A new row gets exactly mNumColumns empty FrameLayouts. The loop below casts each child
        // by index, so a reused row must have been built with the current column count.
        if(null == convertView){
            convertViewRow = new LinearLayout(mContext);
            convertView = convertViewRow;
            convertViewRow.setOrientation(LinearLayout.HORIZONTAL);
            // Keeps touches on two cells of the same row from being dispatched to both cells at
            // once.
            convertViewRow.setMotionEventSplittingEnabled(false);
            convertViewRow.setFocusable(true);
            // ListView rows take AbsListView.LayoutParams; the row fills the list width and wraps
            // its tallest cell.
            convertViewRow.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            for(int i = 0; i < mNumColumns; ++i){
                addViewToRowLayout(convertViewRow, new FrameLayout(mContext), i);
            }
        }else{
            convertViewRow = (LinearLayout) convertView;
        }

        final int dataCount = getDataCount();
        for(int i = 0; i < mNumColumns; ++i){
            final FrameLayout container = (FrameLayout) convertViewRow.getChildAt(i);
            // Reset first, because a reused row may have had this cell hidden as lying past the
            // end of the data.
            container.setVisibility(View.VISIBLE);
            final LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) container.getLayoutParams();
            updateConvertViewContainerSpace(container, params1, position, i);
            // Each cell container holds at most one item view.
            if(container.getChildCount() > 1){
                throw new IllegalStateException("convertViewContainer can't has more than 1 child...");
            }

            // Row-major mapping: with 3 columns, row 2, column 1 is data index 2 * 3 + 1 = 7.
            final int realPosition = position * mNumColumns + i;
            if (realPosition < dataCount) {
                View reuseView;
                // The cell's current child, if any, is handed to getConvertView to reuse.
                if (container.getChildCount() == 1) {
                    reuseView = container.getChildAt(0);
                } else {
                    reuseView = null;
                }
                View convertViewInside = getConvertView(realPosition, reuseView,
                        container);
                boolean addChild = false;
                // A null view empties the cell but leaves it visible.
                if (null == convertViewInside) {
                    container.removeAllViews();
                    continue;
                } else {
                    convertViewInside.setOnClickListener(this);
                    // Each bind overwrites this view's entry, so a recycled view maps to the index
                    // it shows now; this class never removes entries.
                    mPositionMap.put(convertViewInside.hashCode(), realPosition);
                    if (container.getChildCount() == 1) {
                        // A different view replaces the old child. Returning the same view skips
                        // both the remove and the add.
                        if(convertViewInside != container.getChildAt(0)){
                            addChild = true;
                            container.removeAllViews();
                        }
                    }else{
                        addChild = true;
                    }
                }
                if (addChild) {
                    container.addView(convertViewInside);
                }
            }else{
                // INVISIBLE rather than GONE keeps the empty cells' space, so the cells of a
                // partial last row stay as wide as the others.
                container.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v){
        // -1 marks a view that getView never bound, and such clicks are dropped, as are clicks
        // when no listener is set. The listener receives the data index, not the ListView row.
        int realPosition = mPositionMap.get(v.hashCode(), -1);
        if(null != mListView && realPosition != -1){
            final AdapterView.OnItemClickListener clickListener = mListView.getOnItemClickListener();
            if(null != clickListener) {
                clickListener.onItemClick(mListView, v, realPosition, getItemId(realPosition));
            }
        }
        
    }

    /**
     * The setters only store the value; it applies to cells bound afterwards and no refresh is
     * requested.
     */
    public void setHorizontalSpacing(int horizontalSpacing){
        mHorizontalSpacing = horizontalSpacing;
    }

    public void setNumColumns(int column){
        // Setting the adapter again makes the ListView rebuild its rows, so rows built for the old
        // column count are not reused. An unchanged count skips this.
        if(mNumColumns == column) {
            return;
        }
        mNumColumns = column;
        mListView.setAdapter(this);
    }

    public void setVerticalSpacing(int verticalSpacing){
        mVerticalSpacing = verticalSpacing;
    }

    /**
     * 设置多列展示时的垂直和水平间距
     * @param convertViewContainer convertViewContainer以外包一层重现适配边距逻辑
     */
    public void updateConvertViewContainerSpace(final FrameLayout convertViewContainer, final LinearLayout.LayoutParams params,
            final int position, final int column){
        // 初始化为垂直间距的一半
        convertViewContainer.setPadding(0, mVerticalSpacing / 2, 0, mVerticalSpacing / 2);
        // Margins are reset on every bind because the params object stays with a reused container.
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.gravity = Gravity.CENTER_VERTICAL;

        // 第一行, 不留顶部间距
        if (position == 0) {
            convertViewContainer.setPadding(0, 0, 0, mVerticalSpacing / 2);
        }

        // 最后一行, 不留底部间距
        if (position == getCount() - 1) {
            // Runs after the first-row check, so a single row that is both first and last ends
            // with top padding only. With spacing 10, middle rows get 5 and 5, the first 0 and 5,
            // the last 5 and 0; an odd 9 gives 4 and 4.
            convertViewContainer.setPadding(0, mVerticalSpacing / 2, 0, 0);
        }

        // Every column but the last gets the gap on its right, so 3 columns give two gaps, after
        // columns 0 and 1.
        if (column < mNumColumns - 1) {
            params.rightMargin = mHorizontalSpacing;
        }
    }

    /**
     * 更新数据并刷新列表
     * @param dataList 新的数据list
     */
    @Override
    public void updateData(List<T> dataList) {
        // New items are copied into the existing list object. Passing that same list only
        // refreshes.
        if(mDataList != dataList){
            if(null != mDataList){
                mDataList.clear();
            }
            if(null != dataList && null != mDataList){
                mDataList.addAll(dataList);;
            }
        }

        notifyDataSetChanged();
    }
}
