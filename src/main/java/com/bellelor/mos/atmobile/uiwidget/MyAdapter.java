/*
 * Feeds Content rows to a list view and shows a letter header on a row only when its letter
 * differs from the previous row's. It also acts as a SectionIndexer, so a side index can jump to
 * the first row for a letter. Each row holds a GridView filled from hotList. Clicking a row or a
 * grid cell clears isCheck, marks the chosen item, reports the position to
 * SearchListActivity.cityOnClick and calls notifyDataSetChanged to redraw. Both lists are kept as
 * the references the caller passed, so changes the caller makes to them are seen here.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mobile.auth.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter implements SectionIndexer, AdapterView.OnItemClickListener{

	/**
	 * Drives getCount and every row's content, so it must be non-null before the adapter is
	 * attached.
	 */
	private List<Content> list = null;
	private SearchListActivity mContext;
	/**
	 * Shared with every GridViewAdapter built in getView and indexed by grid position in
	 * onItemClick.
	 */
	private List<Content> hotList = new ArrayList<Content>();

	public MyAdapter(SearchListActivity mContext, List<Content> list, List<Content> hotList) {
		this.mContext = mContext;
		this.list = list;
		this.hotList = hotList;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Any exception while binding is printed, and the view is returned as it stands, which is null
	 * if inflation failed.
	 */
	public View getView(final int position, View view, final ViewGroup parent) {
		try {
			ViewHolder holder = null;
				// Reuses the holder stored in the recycled view's tag, so the child lookups run
				// only once per inflated view.
				if (view == null) {
					holder = new ViewHolder();
					view = LayoutInflater.from(mContext).inflate(2131493076, null);
					holder.tvTitle = (TextView) view.findViewById(R.id.title);
					holder.tvLetter = (TextView) view.findViewById(R.id.tv_letter);
					holder.ll_city = (LinearLayout) view.findViewById(R.id.ll_city);
					holder.city_head_gv = (GridView) view
							.findViewById(R.id.city_head_gv);
					holder.city_headview_ll = (LinearLayout) view
							.findViewById(R.id.city_headview_ll);
					holder.city_select_line=view.findViewById(R.id.city_select_line);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				
				Content mContent = list.get(position);
				// The first row always shows its letter header, and shows the head view unless the
				// row is a search result.
				if (position == 0) {
					if (mContent.isSearch) {
						holder.city_headview_ll.setVisibility(View.GONE);
					} else {
						holder.city_headview_ll.setVisibility(View.VISIBLE);
					}
					holder.tvLetter.setVisibility(View.VISIBLE);
					
					if(mContent.getLetter().equals("热门城市")){
						holder.tvLetter.setText(mContent.getLetter());
					}else{
						holder.tvLetter.setText((""+mContent.getLetter()).toUpperCase());
					}
					
					holder.tvLetter.setText(mContent.getLetter());
				} else {
					holder.city_headview_ll.setVisibility(View.GONE);
					
					// The "" prefix turns a null previous letter into "null" instead of throwing,
					// and upper-casing makes the comparison case-insensitive: a previous "a" and a
					// current "A" both become "A", so the header is hidden.
					String lastTag = ""+list.get(position - 1).getLetter();
					lastTag = lastTag.toUpperCase();
					String currentTag = mContent.getLetter().toUpperCase();
					if (currentTag.equals(lastTag)) {
						holder.tvLetter.setVisibility(View.GONE);
					} else {
						// Letters that contain this string keep their header hidden even when the
						// letter changes.
						String BLANK_STRING = mContext.getString(2131755564);
						if (mContent.getLetter().indexOf(BLANK_STRING) != -1) {
							holder.tvLetter.setVisibility(View.GONE);
						} else {
							holder.tvLetter.setVisibility(View.VISIBLE);
						}
						
						holder.tvLetter.setText(mContent.getLetter());
					}
				}
				
				// Type 2 gets a grey background, grey text and a left padding of 15, and type 1
				// gets white with a padding of 5. Any other type keeps whatever style the recycled
				// view last had.
				if(2==list.get(position).getType()){
					holder.tvTitle.setPadding(15, holder.tvTitle.getPaddingTop(), holder.tvTitle.getPaddingRight(),holder.tvTitle.getPaddingBottom());
					holder.tvTitle.setTextColor(Color.rgb(98, 98, 98));
					view.setBackgroundColor(Color.rgb(231, 233, 237));
				}else if(1==list.get(position).getType()){
					holder.tvTitle.setPadding(5, holder.tvTitle.getPaddingTop(), holder.tvTitle.getPaddingRight(),holder.tvTitle.getPaddingBottom());
					view.setBackgroundColor(Color.WHITE);
				}
				
				// A "热门城市" row hides its header, title, city area and line, so only the head view
				// can remain visible.
				if("热门城市".equals(mContent.getLetter())){
					holder.tvLetter.setVisibility(View.GONE);
					holder.tvTitle.setVisibility(View.GONE);
					holder.ll_city.setVisibility(View.GONE);
					holder.city_select_line.setVisibility(View.GONE);
				}else{
					
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvTitle.setText(this.list.get(position).getName());

					holder.ll_city.setVisibility(View.VISIBLE);
					holder.city_select_line.setVisibility(View.VISIBLE);
				}
				
				// A new grid adapter is built on every bind, and all of them share hotList. A grid
				// cell click reaches this adapter's onItemClick.
				GridViewAdapter gAdapter = new GridViewAdapter(mContext, hotList);
				holder.city_head_gv.setAdapter(gAdapter);
				holder.city_head_gv.setOnItemClickListener(this);
				holder.ll_city.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each visible child of parent is expected to contain city_head_gv. Every
						// grid cell is deselected before the list is redrawn.
						for(int k=0;k<parent.getChildCount();k++){
							GridView gv = (GridView) parent.getChildAt(k).findViewById(R.id.city_head_gv);
							for(int kid=0;kid<gv.getChildCount();kid++){
								gv.getChildAt(kid).setSelected(false);
							}
						}
						// Selection is single: every isCheck is cleared before the clicked row is
						// marked.
						for (int i = 0; i < list.size(); i++) {
							list.get(i).isCheck = false;
						}
						list.get(position).isCheck = true;
						mContext.cityOnClick(position);
						notifyDataSetChanged();
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		LinearLayout ll_city;
		GridView city_head_gv;
		LinearLayout city_headview_ll;
		View city_select_line;
	}

	/**
	 * Always reports section 0, whatever the position.
	 */
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Section 33 maps straight to the top. Otherwise the scan returns the first row whose
		// letter starts with the char code it was given, so 'K' (75) finds the first "K…" row. The
		// result is -1 if nothing matches, or if an exception such as an empty letter stops the
		// scan.
		try {
			if(section == 33){
				return 0;
			}
			for (int i = 0; i < getCount(); i++) {
				Content content = list.get(i);
				String hot = mContext.getString(2131755564);
				
				if (content.getLetter().equals(hot)) {
					content.setPinYin(hot);
				}
				
				if (content.getLetter().charAt(0) == section) {
					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * No section labels are supplied.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 重置选择状态
		for (int i = 0; i < this.list.size(); i++) {
			this.list.get(i).isCheck = false;
		}
		
		// Hot-city selections are cleared together with the row selections, so only one item stays
		// checked.
		for (int i = 0; i < this.hotList.size(); i++) {
			this.hotList.get(i).isCheck = false;
		}
		
		// Position is the grid cell index. It marks that hotList entry, is passed to cityOnClick
		// like a row position, and is acted on only while list has at least as many entries as
		// hotList.
		if (list.size() >= hotList.size()) {
			this.hotList.get(position).setCheck(true);
			mContext.cityOnClick(position);
			//刷新列表
			notifyDataSetChanged();
		} 
	}
	
	/**
	 * Builds the cells of one row's grid from the shared hotList, with a cell's selected state
	 * following its item's isCheck.
	 */
	private class GridViewAdapter extends BaseAdapter {

		private Context context;
		private List<Content> hotList = new ArrayList<Content>();

		public GridViewAdapter(Context context, List<Content> hotList) {
			this.context = context;
			this.hotList = hotList;
		}

		@Override
		public int getCount() {
			return hotList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			GridViewHolder holder = null;
			// Recycled cells reuse the holder in their tag, and new cells are sized to wrap their
			// content.
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						2131492945, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
				holder.city_header_hotcity_tv = (TextView) convertView
						.findViewById(R.id.city_header_hotcity_tv);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			Content mContent = this.hotList.get(position);
			holder.city_header_hotcity_tv.setText(mContent.getName());
			// Setting the state both ways keeps a recycled cell from showing an old selection.
			if (mContent.isCheck) {
				holder.city_header_hotcity_tv.setSelected(true);
			} else {
				holder.city_header_hotcity_tv.setSelected(false);
			}
			return convertView;
		}
	}
	
	private class GridViewHolder {
		public TextView city_header_hotcity_tv;
	}
}
