/*
 * Loads the trending frames in the background each time the view is created and shows them in a
 * two-column staggered grid. onCreateView empties Shared.trending_frame_list and starts a fresh
 * GetTrendingFrames task, whose onPreExecute clears the list again on the main thread.
 * doInBackground replaces the list with Shared.get_trendingImageslist only when
 * Shared.isInternetPresent is true and the list is empty. onPostExecute then calls setupAdapter,
 * which attaches an adapter only when connected and the list is non-empty. Otherwise the grid is
 * left without one, and refreshpage does nothing.
 */
package com.zenrimex.cloudphotoframes.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crash.FirebaseCrash;
import com.zenrimex.cloudphotoframes.R;
import com.zenrimex.cloudphotoframes.Trending.TrendingAdapter;
import com.zenrimex.cloudphotoframes.Utility.Shared;

public class TrendingFragment extends Fragment implements UpdateFragment {

	private View v;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * A new task is made for each view because one AsyncTask instance can execute only once.
	 */
	private GetTrendingFrames trending_task;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		try {
			v = inflater.inflate(R.layout.inspiration_fragment, container, false);
			mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
			trending_task = new GetTrendingFrames();
			if (Shared.trending_frame_list != null && Shared.trending_frame_list.size() != 0){
				Shared.trending_frame_list.clear();
			}
			// The list was just emptied and the new task is PENDING, so this check passes and
			// every view creation starts a load.
			if ((Shared.trending_frame_list.size() == 0) &&
					(trending_task.getStatus().equals(AsyncTask.Status.FINISHED) || trending_task.getStatus().equals(AsyncTask.Status.PENDING))) {
				trending_task.execute();
			}

		} catch (Exception e) {
			FirebaseCrash.logcat(Log.ERROR, "TrendingFregment", "Exception caught");
			FirebaseCrash.report(e);
		}

		return v;
	}

	/**
	 * The load belongs to this view: leaving the screen or rotating cancels it, and the next view
	 * starts a new one.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so setupAdapter
		// does not run for the view that was destroyed.
		trending_task.cancel(true);
	}

	@Override
	public void refreshpage() {

	}


	private class GetTrendingFrames extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread. The isEmpty guard keeps a list that is already filled.
			if ((Shared.isInternetPresent) && (Shared.trending_frame_list.isEmpty())) {
				// Puts a new list object in the shared field rather than filling the old one, so
				// an adapter must be built on the new reference.
				Shared.trending_frame_list = Shared.get_trendingImageslist(getActivity(), getResources().getString(R.string.url_trending));
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the fetch sees an empty list.
			Shared.trending_frame_list.clear();
		}

		@Override
		protected void onPostExecute(String result) {
			setupAdapter();
		}

	}

	/**
	 * Called on the main thread from onPostExecute. With no connection or an empty result, the
	 * RecyclerView is left unchanged.
	 */
	private void setupAdapter() {
		if (Shared.isInternetPresent) {
			if (Shared.trending_frame_list.size() != 0) {
				mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
				mRecyclerView.setLayoutManager(mLayoutManager);
				mAdapter = new TrendingAdapter (getActivity(), Shared.trending_frame_list);
				mRecyclerView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
