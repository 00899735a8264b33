package a.a.a.b.a;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the row-animation interface that the row holders implement: a prepares and runs
 * the add animation, b prepares and runs the remove animation. Written from the holders only.
 */
public interface a_2 {
    void a(RecyclerView.ViewHolder holder);

    void a(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void b(RecyclerView.ViewHolder holder);

    void b(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
