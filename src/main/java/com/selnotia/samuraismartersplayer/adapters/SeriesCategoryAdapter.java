/*
 * Shows series categories as rows of a vertical list, each row holding a horizontal, animated list
 * of the series stored for that category in SeriesDb. The constructor may sort the given list by
 * sort key, following the saved sort preference. RecyclerView then calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createCategoryViewHolder and bindViewHolder.
 * filterCategories narrows the shown list on a worker thread, swaps the result in on the UI
 * thread, and keeps allCategories as the unfiltered source. Tapping a row's more button opens
 * SeriesSubcategoryActivity for that category.
 */
package com.selnotia.samuraismartersplayer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.SeriesSubcategoryActivity;
import com.selnotia.samuraismartersplayer.data.PreferenceHelper;
import com.selnotia.samuraismartersplayer.data.SeriesDb;
import com.selnotia.samuraismartersplayer.fragments.SeriesCatFragment;
import com.selnotia.samuraismartersplayer.modelClass.CategoryItem;
import com.selnotia.samuraismartersplayer.modelClass.SeriesItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

/**
 * The displayed list is categories, which filterCategories replaces; allCategories keeps the list
 * given to the constructor, so an empty query or one that does not extend the last query can start
 * over from it.
 */
public class SeriesCategoryAdapter extends RecyclerView.Adapter {
     ArrayList<CategoryItem> categories;

     Context context;
     SeriesDb seriesDbHelper;
     /**
      * Reassigned on every bind to the series of the category being bound, so after binding it
      * holds the series of the last bound category.
      */
     ArrayList<SeriesItem> series;
     private TextView emptyMessageView;
     ArrayList<CategoryItem> categoryBuffer;
     private ArrayList<CategoryItem> allCategories;
     /**
      * Both lengths are set by filterCategories: currentQueryLength when the worker thread starts,
      * and previousQueryLength once the result is shown.
      */
     public int previousQueryLength;
     public int currentQueryLength;
     /**
      * The query the shown categories were found for; read and written on the UI thread only.
      */
     private String searchQuery = "";
     /**
      * Told through setHasContent(false) when the only shown category has no series; it may be
      * null.
      */
     SeriesCatFragment fragment;

    /**
     * The Context must be an Activity, because filterCategories casts it to post results to the UI
     * thread.
     */
    public SeriesCategoryAdapter(ArrayList<CategoryItem> categories, Context context, TextView emptyTextView, SeriesCatFragment fragment ) {
        this.categories = categories;
        this.context = context;
        seriesDbHelper = new SeriesDb(context);
        series = new ArrayList<>();
        categoryBuffer = new ArrayList<>();
        // This is the same list object as categories, not a copy, so the sort below also orders
        // allCategories.
        allCategories = categories;
        emptyMessageView = emptyTextView;
        this.fragment = fragment;

        // Sort preference "2" orders by sort key ascending and "3" descending; any other value
        // keeps the given order. Collections.sort reorders the caller's list in place.
        String preference = PreferenceHelper.getSortOrder(context);

        if (preference.equals("2")) {

            Collections.sort(categories,new Comparator<CategoryItem>() {

                @Override
                public int compare(CategoryItem obj, CategoryItem obj2) {
                    return ((obj).getSortKey().compareTo((obj2).getSortKey()));
                }

            });

        }

        if (preference.equals("3")) {

            Collections.sort(categories,new Comparator<CategoryItem>(){

                @Override
                public int compare(CategoryItem obj, CategoryItem obj2) {
                    // The arguments are swapped against the ascending comparator, so larger keys
                    // come first; for example, keys "a", "c", "b" end up as "c", "b", "a".
                    return ((obj2).getSortKey().compareTo((obj).getSortKey()));
                }

            });

        }




    }

    @NonNull
    public SeriesCategoryAdapter.CategoryViewHolder createCategoryViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one layout and viewType is ignored, so the cast in onBindViewHolder
        // always holds.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_movie_cat_fragment,parent, false);
        return new CategoryViewHolder(view);
    }

    public void bindViewHolder(@NonNull final CategoryViewHolder holder, final int position) {
        String title =categories.get(position).getCategoryName();
        final String categoryId =categories.get(position).getCategoryId();

        if (title != null) {
            if (!title.equalsIgnoreCase("")) { // title is not null
                holder.titleView.setText(title);
            } else {
                holder.titleView.setText(""); // a recycled row drops the previous title
            }
        }else {
            holder.titleView.setText(""); // set title to empty string the recycle view encounters null title
        }
        // Queried on each bind, because a recycled holder may be rebound to a different category.
        series=seriesDbHelper.getSeriesByCategory(categoryId);

        if (series != null && series.size() > 0) {
            holder.container.setVisibility(View.VISIBLE);
            holder.seriesList.setVisibility(View.VISIBLE);
            holder.emptyText.setVisibility(View.GONE);
             // A fresh horizontal layout manager and adapter are set on every bind, replacing
             // whatever the recycled holder showed before.
             holder.seriesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            SeriesListAdapter adapter = new SeriesListAdapter(series, context);
            // The animation preference picks the inner adapter: slide in from the left, slide in
            // from the right, or scale in for any other value. Each runs for 1000 ms, and
            // setFirstOnly(false) makes it replay whenever an item is bound again. An
            // AlphaInAnimationAdapter wraps it so items also fade in.
            String animation = PreferenceHelper.getAnimationType(context);
            if (animation.equalsIgnoreCase("SlideInLeftAnimatorAdapter")) {
                SlideInLeftAnimationAdapter slideInLeftAdapter = new SlideInLeftAnimationAdapter(adapter);
                slideInLeftAdapter.setDuration(1000);
                slideInLeftAdapter.setFirstOnly(false);
                holder.seriesList.setAdapter(new AlphaInAnimationAdapter(slideInLeftAdapter ));
            }

            else if (animation.equalsIgnoreCase("SlideInRightAnimatorAdapter")) {
                SlideInRightAnimationAdapter slideInRightAdapter = new SlideInRightAnimationAdapter(adapter);
                slideInRightAdapter.setDuration(1000);
                slideInRightAdapter.setFirstOnly(false);
                holder.seriesList.setAdapter(new AlphaInAnimationAdapter(slideInRightAdapter));
            }else {
                ScaleInAnimationAdapter scaleInAdapter =new ScaleInAnimationAdapter(adapter);
                scaleInAdapter.setDuration(1000);
                scaleInAdapter.setFirstOnly(false);

                holder.seriesList.setAdapter(new AlphaInAnimationAdapter(scaleInAdapter));
            }
        } else {
            // hide the recycle view or set empty text view for empty list
            if (categoryId.equalsIgnoreCase("-2")) { // the "-2" category is hidden entirely when it is empty
                holder.container.setVisibility(View.GONE);
                holder.seriesList.setVisibility(View.GONE);
                holder.emptyText.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
                holder.seriesList.setVisibility(View.GONE);
                holder.emptyText.setVisibility(View.VISIBLE);
            }
            // An empty series list means the fragment has nothing to show only when exactly one
            // category is shown, for example after a filter leaves a single match.
            if (categories != null && categories.size() == 1 && series != null && series.size() == 0) {
                if (fragment != null)
                    fragment.setHasContent(false);
            }
        }

        // The position is read at click time instead of being captured from position, so the
        // listener follows the item after filtering or moves; NO_POSITION means the holder is no
        // longer bound to an item.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View view) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String id = categories.get(holder.getAdapterPosition()).getCategoryId();
                    String name = categories.get(holder.getAdapterPosition()).getCategoryName();
                    Intent intent = new Intent(context, SeriesSubcategoryActivity.class);
                    // SeriesSubcategoryActivity must read these exact keys, including the spelling
                    // "CategeoryId".
                    intent.putExtra("CategeoryId", id);
                    intent.putExtra("categoryName", name);
                    context.startActivity(intent);
            }
        });
    }

    /**
     * Matching is a case-insensitive substring search on the category name. The worker thread only
     * builds filteredCategories; categories, searchQuery and the empty view are changed on the UI
     * thread, where the adapter is also refreshed.
     */
    public void filterCategories(final String query, final TextView emptyView) {
        // The categories on screen and the query they were found for, read here on the UI thread.
        final ArrayList<CategoryItem> shownCategories = categories;
        final String shownQuery = searchQuery;
        Thread filterThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<CategoryItem> filteredCategories = new ArrayList<>(); // initiate search list
                currentQueryLength = query.length();

                if (filteredCategories != null) { filteredCategories.clear(); } // clear the previously loaded data if available

                if (TextUtils.isEmpty(query)) { // query is empty so load all categories
                    filteredCategories.addAll(allCategories);
                } else { // search for matching string

                    // A query that does not contain the shown one restarts from the full list. For
                    // example, going from "dra" to "dr" or "dri" searches all categories again,
                    // while "dr" to "dra" only narrows the shown list.
                    ArrayList<CategoryItem> searchedCategories = shownCategories;
                    if (searchedCategories != null && searchedCategories.size() == 0 || !query.toLowerCase().contains(shownQuery.toLowerCase())) { // restore the full list, e.g. after a backspace
                        searchedCategories = allCategories;
                    }
                    if (searchedCategories != null) { // search list is not null load matching categories to list
                        // A category without a name does not match.
                        for (CategoryItem catMatched : searchedCategories) { // search in the all list
                            // Both sides are lowercased, so the query "DRA" matches a category
                            // named "Drama".
                            if ((catMatched.getCategoryName() != null && catMatched.getCategoryName().toLowerCase().contains(query.toLowerCase()))) { // get all list to search title
                                // Matched
                                filteredCategories.add(catMatched); // add filtered to list
                            }
                        }

                    }
                }

                // update the list on the UI thread
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (TextUtils.isEmpty(query)) { // query is empty so load all categories
                            // An empty query shows the full list object itself, not the worker's
                            // copy of it.
                            categories= allCategories;
                        }
                        else {
                            if (!filteredCategories.isEmpty() || (filteredCategories.isEmpty()) ) {
                                // update displayed categories with the filtered list
                                categories= filteredCategories;
                            }
                        }

                        // The empty message goes to the emptyView argument, not to the
                        // emptyMessageView field.
                        if (categories != null && categories.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText(context.getResources().getString(R.string.no_movie_category_found));
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                        previousQueryLength = query.length();
                        // Saved only after the result is shown, so the next call narrows from this
                        // result. The first call compares against "", which every query contains,
                        // so it filters the list currently shown.
                        searchQuery = query;

                        notifyDataSetChanged();
                    }
                });
            }
        });

        filterThread.start();
    }

    @Override
    public int getItemCount() {
        // Requires categories to be non-null; it holds either the constructor argument or a filter
        // result.
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SeriesCategoryAdapter.CategoryViewHolder holder = (SeriesCategoryAdapter.CategoryViewHolder) viewHolder;
        bindViewHolder(holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createCategoryViewHolder(viewGroup, i);
    }

    /**
     * Implements the recyclerview-animators AnimateViewHolder hooks, which that library's item
     * animators call when this row is added to or removed from the outer list.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
        TextView moreButton;
        TextView titleView;
         RecyclerView seriesList;
         TextView emptyText;
         LinearLayout container;


        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.tv_more);
            titleView = itemView.findViewById(R.id.tv_title);
            seriesList =  itemView.findViewById(R.id.recyclerView);
            emptyText = itemView.findViewById(R.id.tv_no_movie_found);
            container = itemView.findViewById(R.id.ll_outer_movie_cat);
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // An added row starts 30% of its height above its place and fully transparent; a 200
            // px row starts at -60 px.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // The row slides back to 0 and fades in over 300 ms, and the listener tells the item
            // animator when the animation ends.
            ViewCompat.animate(itemView)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }

        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
        }

        @Override
        public void animateRemoveImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Mirrors the add animation: the row moves up by 30% of its height and fades out over
            // 300 ms.
            ViewCompat.animate(itemView)
                    .translationY(-itemView.getHeight() * 0.3f)
                    .alpha(0)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }
    }


}
