/*
 * Token input field whose tokens are Tag objects, each rendered as an inflated view showing the
 * Tag's name. The base class calls defaultObject to build a token from typed text and
 * getViewForObject to draw it, so every token must be a Tag.
 */
package com.dradaren.utils.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import com.dradaren.utils.R;
import com.dradaren.utils.objetosSmallshi.Tag;

public class ContactsCompletionView extends TokenCompleteTextView {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected View getViewForObject(Object object) {

        Tag tag = (Tag)object;

        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout)l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
        ((TextView)view.findViewById(R.id.name)).setText(tag.getNombre());

        return view;
    }

    @Override
    protected Object defaultObject(String completionText) {
        // With an '@', the text before it becomes the first Tag argument and the full text the
        // second, so "abc@host" gives ("abc", "abc@host"). Without one, spaces are stripped for
        // the second, so "red shoe" gives ("red shoe", "redshoe").
        int index = completionText.indexOf('@');
        if(index == -1) {
            return new Tag(completionText, completionText.replace(" ", ""));
        } else {
            return new Tag(completionText.substring(0, index), completionText);
        }
    }
}
