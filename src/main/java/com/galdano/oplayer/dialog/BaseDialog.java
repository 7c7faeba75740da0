/*
 * Base for the app's dialogs: it keeps the context, display metrics and an inflater for
 * subclasses, and gives them empty click and ad-response callbacks to override. Subclasses inflate
 * their view, call setupWindow, then pass layoutParams to setContentView. dismiss also unregisters
 * the MainHandler from RequestManager.
 */
package com.galdano.oplayer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.adlibrary.http.AdResponse;
import com.smart.adlibrary.http.MainHandler;
import com.smart.adlibrary.http.RequestManager;
import com.smart.adlibrary.http.ResponseListener;
import com.smart.adlibrary.util.AdHelper;
import com.galdano.oplayer.R;

public class BaseDialog extends Dialog implements View.OnClickListener, ResponseListener {

    protected Context context;
    public View contentView;
    /**
     * These full-screen defaults apply only if a subclass skips setupWindow, which replaces this
     * object with the window's attributes.
     */
    protected ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    protected DisplayMetrics displayMetrics;
    LayoutInflater inflater;
    protected MainHandler dialogHelper = new MainHandler(this);

    public BaseDialog(Context context) {
        this(context, R.style.CustomLoading);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.displayMetrics = context.getResources().getDisplayMetrics();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onClick(View v) {

    }

    public void dismiss() {
        super.dismiss();
        RequestManager.getInstance().unregister(dialogHelper);
    }

    @Override
    public void show() {
        // Nothing is shown unless the context is an Activity that is not finishing, because a
        // dialog window needs a live Activity.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    protected void setupWindow(Context context) {
        layoutParams = getWindow().getAttributes();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Only the width changes: it becomes the display width in pixels minus
        // AdHelper.dpToPx(context, 10.0F), and the height keeps the window's own value.
        layoutParams.width = displayMetrics.widthPixels - AdHelper.dpToPx(context, 10.0F);
    }

    @Override
    public void onSuccess(AdResponse adResponse) {

    }

    @Override
    public void onFailure(AdResponse adResponse) {

    }

    @Override
    public void onFinish(AdResponse adResponse) {

    }
}
