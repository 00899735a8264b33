/*
 * Displays a vertical list of movie categories. Each row holds the category title, a horizontal
 * strip of that category's movies read from CategoryStore when the row is bound, and a "more"
 * button that opens MovieSubcategoryActivity for that row. The constructor fixes the order once
 * from the saved sort preference. After that, categories is the list on screen and allCategories
 * keeps the full list, and both start as the same object passed in. filterCategories matches names
 * on a worker thread, then on the UI thread swaps categories, toggles the empty-state container,
 * records the query and rebinds every row.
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
import com.selnotia.samuraismartersplayer.activities.MovieSubcategoryActivity;
import com.selnotia.samuraismartersplayer.data.CategoryStore;
import com.selnotia.samuraismartersplayer.data.PreferenceHelper;
import com.selnotia.samuraismartersplayer.modelClass.CategoryItem;
import com.selnotia.samuraismartersplayer.modelClass.MovieItem;
import com.selnotia.samuraismartersplayer.utils.AppConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class MovieCategoryAdapter extends RecyclerView.Adapter
{
    Context context;
    /**
     * The list being displayed; getItemCount and every bind and click read it, and
     * filterCategories replaces it with a new list or with allCategories.
     */
    ArrayList<CategoryItem> categories;
    CategoryStore categoryDb;
    /**
     * Overwritten on each bind with that row's movies, so it refers to the most recently bound
     * row's list, not to any fixed row.
     */
    ArrayList<MovieItem> categoryMovies;
    ArrayList<MovieItem> pendingItems;
    /**
     * Same list object as the constructor argument, so it holds the sorted full set; an empty
     * query restores it and a query that cannot narrow the shown list searches it.
     */
    private ArrayList<CategoryItem> allCategories;
    public int queryLength;
    public int previousLength;
    /**
     * The query the shown categories were found for; read and written on the UI thread only.
     */
    private String searchQuery = "";

    public MovieCategoryAdapter(ArrayList<CategoryItem> categoryList, Context context)
    {
        // The list passed in is sorted in place, so the caller sees the new order as well. A
        // preference of "2" sorts ascending by getSortKey() and "3" sorts descending; any other value keeps
        // the incoming order.
        this.categories = categoryList;
        this.context = context;
        categoryDb = new CategoryStore(context);
        categoryMovies = new ArrayList<>();
        pendingItems = new ArrayList<>();
        allCategories = categoryList;

        String orderBy = PreferenceHelper.getSortOrder(context);

        if(orderBy.equals("2"))
        {
            Collections.sort(categoryList, new Comparator<CategoryItem>()
            {
                @Override
                public int compare(CategoryItem categoryItem, CategoryItem t1)
                {
                    // Compares getSortKey() values by their natural order; for example keys "b",
                    // "a", "c" come out "a", "b", "c" under "2" and "c", "b", "a" under "3".
                    return categoryItem.getSortKey().compareTo(t1.getSortKey());
                }
            });
        }

        if(orderBy.equals("3"))
        {
            Collections.sort(categoryList, new Comparator<CategoryItem>()
            {
                @Override
                public int compare(CategoryItem categoryItem, CategoryItem t1)
                {
                    return t1.getSortKey().compareTo(categoryItem.getSortKey());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        return inflateViewHolder(viewGroup, i);
    }

    @NonNull
    public CategoryViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(context).inflate
                (R.layout.custom_movie_cat_fragment, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i)
    {
        bindCategory((CategoryViewHolder)holder, i);
    }

    /**
     * Fills a row from categories at index i: the title, then the movie strip or the empty
     * message, then the more-button listener. Each view state is set on every bind because holders
     * are recycled and would otherwise keep the previous row's text and visibility.
     */
    public void bindCategory(@NonNull final CategoryViewHolder holder, final int i)
    {
        String title = categories.get(i).getCategoryName();
        String catId = categories.get(i).getCategoryId();

        if(title != null)
        {
            if(!title.equalsIgnoreCase(""))
            {
                holder.titleView.setText(title);
            }
            else
            {
                holder.titleView.setText("");
            }
        }
        else
        {
            holder.titleView.setText("");
        }

        categoryMovies = categoryDb.getMoviesByCategory(catId);

        if(categoryMovies!= null && categoryMovies.size() > 0)
        {
            holder.moviesRecycler.setVisibility(View.VISIBLE);
            holder.emptyText.setVisibility(View.GONE);
            holder.moviesRecycler.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false));
            MovieListAdapter movieListAdapter = new MovieListAdapter(categoryMovies, context, AppConstants.CATEGORY_LIST);
            SlideInRightAnimationAdapter animationAdapter = new SlideInRightAnimationAdapter(movieListAdapter);
            // The strip slides in from the right over 1000 ms, and setFirstOnly(false) replays the
            // animation each time an item is bound rather than only the first time. The alpha
            // wrapper fades items in alongside the slide.
            animationAdapter.setDuration(1000);
            animationAdapter.setFirstOnly(false);
            holder.moviesRecycler.setAdapter(new AlphaInAnimationAdapter(animationAdapter));
        }
        else
        {
            // The outer container is made visible only in this branch; the populated branch leaves
            // its visibility as it was.
            holder.container.setVisibility(View.VISIBLE);
            holder.moviesRecycler.setVisibility(View.GONE);
            holder.emptyText.setVisibility(View.VISIBLE);
        }

        holder.moreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The position is read at click time rather than taking i from bind time, since
                // filtering can change what sits at each index; NO_POSITION means the holder is no
                // longer tied to a row and the click is dropped.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                String catId = categories.get(holder.getAdapterPosition()).getCategoryId();
                String catName = categories.get(holder.getAdapterPosition()).getCategoryName();
                Intent intent = new Intent(context, MovieSubcategoryActivity.class);
                intent.putExtra("CategeoryId", catId);
                intent.putExtra("categoryName", catName);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Supplies the per-holder add and remove animations used by the recyclerview-animators item
     * animators; the view references are looked up once here and reused across binds.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder
    {
        RecyclerView moviesRecycler;
        TextView titleView, moreButton ,emptyText;
        LinearLayout container;

        CategoryViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.moreButton = itemView.findViewById(R.id.tv_more);
            this.titleView =  itemView.findViewById(R.id.tv_title);
            this.moviesRecycler = itemView.findViewById(R.id.recyclerView);
            this.emptyText = itemView.findViewById(R.id.tv_no_movie_found);
            this.container = itemView.findViewById(R.id.ll_outer_movie_cat);
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder)
        {
            // An added row starts 30% of its own height above its slot and fully transparent; a
            // 200-pixel row, for example, starts at -60.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener)
        {
            // Slides back into place and fades in over 300 ms; passing the listener on lets the
            // item animator know when the add has finished.
            ViewCompat.animate(itemView)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }

        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder){ }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener)
        {
            ViewCompat.animate(itemView)
                    .translationY(-itemView.getHeight() * 0.3f)
                    .alpha(0)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }
    }

    @Override
    public int getItemCount()
    {
        return categories.size();
    }

    /**
     * Filters category names by query without blocking the UI. Matching runs on a new thread, and
     * only the final step, posted to the UI thread, changes categories and the empty-state
     * container. The adapter's context must be an Activity for that post to work.
     */
    public void filterCategories(final String query, final LinearLayout container)
    {
        // The categories on screen and the query they were found for, read here on the UI thread.
        final ArrayList<CategoryItem> shownCategories = categories;
        final String shownQuery = searchQuery;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final ArrayList<CategoryItem> filteredCategories = new ArrayList<>();
                queryLength = query.length();

                if(filteredCategories != null)
                {
                    filteredCategories.clear();
                }

                if (TextUtils.isEmpty(query))
                {
                    filteredCategories.addAll(allCategories);
                }
                else
                {
                    // A query that contains the shown one narrows the shown list, while any other
                    // query or an empty list restarts from allCategories. For example, going from
                    // "ab" to "a" or "ac" searches everything again.
                    ArrayList<CategoryItem> searchedCategories = shownCategories;
                    if(searchedCategories !=null && searchedCategories.size() ==0 || !query.toLowerCase().contains(shownQuery.toLowerCase()))
                    {
                        searchedCategories = allCategories;
                    }

                    if(searchedCategories !=null)
                    {
                        for (CategoryItem category : searchedCategories)
                        {
                            if (category.getCategoryName() != null && category.getCategoryName().toLowerCase().contains(query.toLowerCase()))
                            {
                                filteredCategories.add(category);
                            }
                        }
                    }
                }

                ((Activity)context).runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs on the UI thread through runOnUiThread, so writes to categories and
                        // the views happen where bind and getItemCount read them. An empty query
                        // shows the full list object itself rather than the copy built above.
                        if (TextUtils.isEmpty(query))
                        {
                            categories = allCategories;
                        }
                        else if(!filteredCategories.isEmpty() || filteredCategories.isEmpty())
                        {
                            // The condition above holds for any filtered list, so every non-empty
                            // query applies its result, even when nothing matched.
                            categories = filteredCategories;
                        }

                        if(categories !=null && categories.size() == 0)
                        {
                            // The container is shown when no category matches and hidden again
                            // once the applied list has rows.
                            container.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            container.setVisibility(View.GONE);
                        }
                        // Recorded only after the new list is in place, so the next call compares
                        // against the query that actually produced the shown rows.
                        previousLength = query.length();
                        searchQuery = query;
                        MovieCategoryAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
