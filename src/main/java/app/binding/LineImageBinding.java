/*
 * Groups either a line image with its FrameLayout, or a close button and page counter with their
 * LinearLayout, and records which form it is in type. bindLine and bindPageControls each look up
 * their required children and build the binding on success. Otherwise they throw a
 * NullPointerException naming the missing id, and getRoot casts root according to type.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;

/**
 * @property type : 0 pour l'image de ligne, 2 pour les contrôles de pages.
 * @property root : FrameLayout de l'image, ou Layout des actions.
 * @property leadView : le FrameLayout lui-même, ou l'action de fermeture.
 * @property content : Image, ou pages de navigation des descriptions.
 * */
public final class LineImageBinding implements ViewBinding {
    public final int type;
    public final ViewGroup root;
    public final View leadView;
    /**
     * Declared as Object so it can hold the image for type 0 or the page count TextView for type
     * 2; readers cast it back according to type.
     */
    public final Object content;

    public LineImageBinding(ViewGroup root, View leadView, Object content, int type) {
        this.type = type;
        this.root = root;
        this.leadView = leadView;
        this.content = content;
    }

    @Override
    public View getRoot() {
        switch (type) {
            case 0:
                return (FrameLayout) root;
            case 1:
                return getContainer();
            default:
                return getContainer();
        }
    }

    public static LineImageBinding bindLine(View view) {

        FrameLayout root = (FrameLayout) view;
        AppCompatImageView lineImage = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.line_image);

        if(lineImage != null){

            // The FrameLayout is passed both as root and as leadView, so both fields refer to the
            // same view.
            return new LineImageBinding(root, root, lineImage, 0);

        }
        // Missing dependencies in the view.
        String missingResourceName = view.getResources().getResourceName(R.id.line_image);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    /**
     * Casts root unconditionally, so it suits only the LinearLayout forms. On a type 0 binding,
     * whose root is a FrameLayout, the cast throws ClassCastException.
     */
    public final LinearLayout getContainer() {
        return (LinearLayout) this.root;
    }

    public static LineImageBinding bindPageControls(View view) {

        int id = R.id.close_button;
        ImageView close = (ImageView) ViewBindings.findChildViewById(view, id);

        if(close != null){

            id = R.id.page_count;
            TextView pageCount = (TextView) ViewBindings.findChildViewById(view, id);

            if(pageCount != null){

                return new LineImageBinding((LinearLayout) view, close, pageCount, 2);

            }
        }
        // Missing dependencies in the view.
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
