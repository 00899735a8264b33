package com.c.b;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for the image loader the adapters call as
 * {@code t.a(context).a(url).a(width, height).b(placeholder).a(error).a(imageView)}.
 * Every step hands on to Picasso 2.5.2.
 */
public class t {
    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        public Request a(int width, int height) {
            creator.resize(width, height);
            return this;
        }

        public Request b(int placeholderResId) {
            creator.placeholder(placeholderResId);
            return this;
        }

        public Request a(int errorResId) {
            creator.error(errorResId);
            return this;
        }

        public void a(ImageView target) {
            creator.into(target);
        }
    }
}
