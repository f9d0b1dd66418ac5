package my.data.list;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter over a list of T; subclasses make the rows.
 */
public abstract class DataAdapter<T> extends BaseAdapter {
	private List<T> mData;

	public void setData(List<T> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
