/*
 * Dialog that asks for a class name and stores it through VideoDao.createClass. On confirm with a
 * non-empty name it broadcasts a class-change intent if a class came back, passes the result to
 * the optional listener, and closes. Cancel only closes.
 */
package com.galdano.oplayer.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.smart.adlibrary.util.AdHelper;
import com.galdano.oplayer.R;
import com.galdano.oplayer.dialog.listener.OnClassSelectedListener;
import com.galdano.oplayer.model.VideoClass;
import com.galdano.oplayer.util.VideoDao;

public class AddNewClassDialog extends BaseDialog {

    TextView nameInput;
    OnClassSelectedListener listener;

    public AddNewClassDialog(Context context, OnClassSelectedListener listener) {
        super(context);
        this.listener = listener;
        contentView = inflater.inflate(R.layout.dialog_add_new_class, null);
        setupWindow(context);
        setContentView(contentView, layoutParams);

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        nameInput = findViewById(R.id.name);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                CharSequence nameValue = nameInput.getText();
                if (TextUtils.isEmpty(nameValue)) {
                    // An empty name shows the field's hint as the toast text, so the layout must
                    // give that field a hint, or getHint() returns null.
                    AdHelper.showToast(nameInput.getHint().toString());
                } else {
                    VideoClass videoClass = VideoDao.createClass(nameValue.toString());
                    if (videoClass != null) {
                        context.sendBroadcast(new Intent("com.galdano.oplayer.CLS_CHANGE_ACTION"));
                    }
                    if (listener != null) {
                        // The listener also runs when createClass returned null, so it must accept
                        // a null class.
                        listener.onClassSelected(videoClass);
                    }
                    dismiss();
                }
                break;
        }
    }
}
