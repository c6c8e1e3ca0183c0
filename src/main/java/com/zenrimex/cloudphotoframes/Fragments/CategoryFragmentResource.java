/*
 * Shows the category list in a two-column grid. onCreateView inflates the layout, finds the
 * RecyclerView and calls Shared.get_CatlistResource with the activity. refreshpage then wraps
 * Shared.cat_list_resource in a new CategoryResourceAdapter. Any exception in these steps is
 * logged and reported to Firebase Crash instead of being thrown, and the view is returned either
 * way.
 */
package com.zenrimex.cloudphotoframes.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crash.FirebaseCrash;
import com.zenrimex.cloudphotoframes.Category.CategoryResourceAdapter;
import com.zenrimex.cloudphotoframes.R;
import com.zenrimex.cloudphotoframes.Utility.Shared;

		public class CategoryFragmentResource extends Fragment implements UpdateFragment {
		private View v;
		private RecyclerView mRecyclerView;
		private RecyclerView.Adapter mAdapter;
		private RecyclerView.LayoutManager mLayoutManager;

	   @Nullable
	    @Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		   try {
			v = inflater.inflate(R.layout.category_fragment, container, false);
			mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
			// Runs before refreshpage, so whatever it does to Shared is done before the adapter
			// reads Shared.cat_list_resource.
			Shared.get_CatlistResource(getActivity());
			refreshpage();
		   } catch (Exception e){
			   FirebaseCrash.logcat(Log.ERROR, "CategoryFregment", "Exception caught");
			   FirebaseCrash.report(e);
		   }

		return v;
	   }

		@Override
		public void refreshpage() {
			// Makes a new layout manager and adapter on each call rather than notifying the old
			// one. It needs mRecyclerView, so call it only after onCreateView has set it.
			mLayoutManager = new GridLayoutManager(getActivity(),2);
			mRecyclerView.setLayoutManager(mLayoutManager);
			mAdapter = new CategoryResourceAdapter(getActivity(), Shared.cat_list_resource);
			mRecyclerView.setAdapter(mAdapter);
		}
}
