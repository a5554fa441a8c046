/*
 * Base dialog using the shared dialog theme. The constructor inflates the given layout as content,
 * caps the panel height, sizes the window to the full screen width, then finds the title and
 * divider views. adjustWindow calls the overridable applyLayoutPadding during construction, so a
 * subclass override runs before that subclass's own constructor body. setTitleText shows the title
 * and divider together or hides both, and styleTitle gives the title list-row padding, height and
 * centring.
 */
package com.bellanix.trans.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellanix.trans.R;
import com.bellanix.trans.dialog.view.LimitedWHLinearLayout;

public class BaseTitleDialog extends Dialog {

    protected View contentView;
    protected TextView titleView;
    private View dividerView;
    protected Context context;

    public BaseTitleDialog(Context context, int layout) {
        super(context, R.style.TalpaOssdk_Theme_Dialog);
        this.context = context;
        // Inflated without a parent; setContentView then places it in the dialog window.
        contentView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(contentView);
        // Order matters: adjustWindow looks up parentPanel in the window, which exists only after
        // setContentView, and bindViews reads contentView.
        adjustWindow();
        bindViews();
    }

    private void adjustWindow() {
        Window window = getWindow();
        LimitedWHLinearLayout parentPanelLL = (LimitedWHLinearLayout) window.findViewById(R.id.parentPanel);
        int pTop = parentPanelLL.getPaddingTop();
        int pBottom = parentPanelLL.getPaddingBottom();
        // The panel's own vertical padding is added, so the content inside gets the full
        // dimension. For example, 400px with 24px top and bottom padding gives a max height of
        // 448px.
        parentPanelLL.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.talpaossdk_dialog_max_height) + pTop + pBottom);
        applyLayoutPadding(parentPanelLL, pBottom, pTop);

        WindowManager.LayoutParams wlp = window.getAttributes();
        // Pixel width of the default display, so the dialog spans the screen horizontally.
        wlp.width = getScreenWidth(context);
        wlp.gravity = 80;
        getWindow().setAttributes(wlp);
    }

    // Must be overridden by subclasses.
    public void applyLayoutPadding(View parentPanel, int pBottom, int pTop) {
        throw null;
    }

    private void bindViews() {
        dividerView = contentView.findViewById(R.id.talpaossdk_dialog_title_divider);
        titleView = (TextView) contentView.findViewById(R.id.talpaossdk_dialog_title);
    }

    /**
     * Receives the clicked row position and the adapter item at that position.
     */
    public interface SelectListener<T> {
        void onSelect(int index, T select);
    }

    public int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }

    public void setTitleText(CharSequence title) {
        // TextUtils.isEmpty is true for null or zero-length text, so either one hides both the
        // title and the divider.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            setDividerVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            setDividerVisibility(View.GONE);
        }
    }

    public void setDividerVisibility(int visibility) {
        dividerView.setVisibility(visibility);
    }

    /**
     * Uses the same paddingTop dimension for top and bottom and keeps the horizontal padding. Min
     * height is set to the list-item height so the title lines up with the rows.
     */
    public void styleTitle() {
        Resources res = context.getResources();
        int paddingvVertical = res.getDimensionPixelSize(R.dimen.talpaossdk_dialog_title_in_list_paddingTop);
        titleView.setPadding(titleView.getPaddingLeft(), paddingvVertical, titleView.getPaddingRight(), paddingvVertical);
        titleView.setMinHeight(res.getDimensionPixelSize(R.dimen.talpaossdk_dialog_listitem_height));
        titleView.setGravity(Gravity.CENTER);
    }
}
