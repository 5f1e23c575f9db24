/*
 * Builds a title bar in code as a RelativeLayout: a back button on the left, an optional text
 * action and an optional image action on the right, and a bold centered title. Each constructor
 * first reads styled attributes into the fields through initType, then calls initView, which
 * creates only the parts whose show flags are set and picks the background. The public setters
 * later change text, icons, visibility and fading, and skip any part that was never created.
 * Clicks on all three buttons go to one shared ViewClickListener, which forwards them to an
 * optional TitleBarListener.
 */
package com.dravitec.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.util.DensityUtil;

/**
 * 标题控件
 *
 */
public class TitleBarLayout extends RelativeLayout {

    private static final String TAG      = "TitleBarLayout";
    /**
     * Back icon kept in iconHome unless the style supplies another one.
     */
    private static final int    DEFAULT_BANK_ICON    = R.drawable.ka_icon_back_white;
    private static final int    DEFAULT_TEXT_COLOR   = R.color.color_white;
    /**
     * Background resource applied to each of the three clickable button layouts.
     */
    protected static final int  DEFAULT_BACKRESOURCE = R.drawable.ka_action_title_click_selector;

    /**
     * The show flags are read by initView only once, so changing them after construction neither
     * adds nor removes child views; setActionText and setActionImage also check them.
     */
    protected boolean showHome   = true; // 显示返回
    /**
     * When no TitleBarListener is set, a true value makes a back click call onBackPressed on the
     * hosting Activity.
     */
    protected boolean homeBackClick = false;
    protected boolean showTitle  = true; // 显示中间Title
    protected boolean showAction = false; // 显示右侧Action
    protected boolean showActionImage = false; // 显示右侧Action Image

    protected String                mTitle;
    protected String                mActionText;                     // 标题栏-右边按钮显示的文字
    protected RelativeLayout        mBackLayout;                     // 左边按钮
    private int                     iconHome         = DEFAULT_BANK_ICON; // 左侧按钮-Icon
    private int                     iconActionImage  = R.drawable.ka_icon_more; // 右侧按钮-Icon
    /**
     * Used as the bar color when no background resource id was read from the style, since
     * backgroundColor then stays 0.
     */
    private int                     defaultDgColor   = Color.argb(0xFF, 0x3E, 0xC3, 0x81);
    /**
     * Holds a resource id, not a color value, and initView applies it only when it is greater than
     * 0.
     */
    private int                     backgroundColor  = 0;          // 标题栏-背景色
    private int                     midTitleColor    = DEFAULT_TEXT_COLOR;// 中间-文字颜色
    private RelativeLayout          mTitleLayout;                    // 标题
    private TextView                mTitleTextView;
    private RelativeLayout          mActionImageLayout;
    private RelativeLayout          mActionLayout;                   // 右侧按钮（文字）
    private TextView                action;
    private ImageView               actionImage;
    private TitleBarListener        mListener;

    /**
     * One instance serves every button and tells them apart by comparing the clicked view with the
     * stored layouts.
     */
    ViewClickListener               viewClickListener = new ViewClickListener();

    public TitleBarLayout(Context context) {
        super(context);
        // initType must run before initView because initView reads the show flags, icons and texts
        // that initType fills in.
        initType(context, null, 0, 0);
        initView();
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initType(context, attrs, 0, 0);
        initView();
    }

    public TitleBarLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initType(context, attrs, defStyle, 0);
        initView();
    }

    @SuppressLint("21")
    public TitleBarLayout(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleRes);
        initType(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 右侧按钮（图标）
     */
    private View addActionImageView() {
        // Built after addActionView in initView, so when the text action exists this 44dp-wide
        // button sits just left of it; otherwise it takes the right edge.
        mActionImageLayout = new RelativeLayout(getContext());
        LayoutParams params = new LayoutParams(
                DensityUtil.dp2px(getContext(), 44), LayoutParams.MATCH_PARENT);
        if (mActionLayout == null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 右依赖于父布局
        } else {
            params.addRule(RelativeLayout.LEFT_OF, mActionLayout.getId());
        }
        // Fixed ids let LEFT_OF rules find these layouts within the bar.
        mActionImageLayout.setId(R.id.titlebar_action_image);
        mActionImageLayout.setBackgroundResource(DEFAULT_BACKRESOURCE);
        mActionImageLayout.setLayoutParams(params);

        // As called from initView, showActionImage is true here, so the layout starts visible;
        // showActionImageButton changes it later.
        if (showActionImage) {
            mActionImageLayout.setVisibility(View.VISIBLE);
        } else {
            mActionImageLayout.setVisibility(View.GONE);
        }
        mActionImageLayout.setOnClickListener(viewClickListener);

        actionImage = new ImageView(getContext());
        LayoutParams params1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        actionImage.setLayoutParams(params1);
        actionImage.setImageResource(iconActionImage);
        mActionImageLayout.addView(actionImage);
        // 根据需要，使用showActionImageButton() 控制按钮是否显示
        return mActionImageLayout;
    }

    /**
     * 右侧按钮（文字）
     */
    private View addActionView() {
        // Width wraps the label plus its 10dp side padding, and the layout is pinned to the right
        // edge of the bar.
        mActionLayout = new RelativeLayout(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 右依赖于父布局
        mActionLayout.setId(R.id.titlebar_action);
        mActionLayout.setBackgroundResource(DEFAULT_BACKRESOURCE);
        mActionLayout.setLayoutParams(params);

        if (showAction) {
            mActionLayout.setVisibility(View.VISIBLE);
        } else {
            mActionLayout.setVisibility(View.GONE);
        }
        mActionLayout.setOnClickListener(viewClickListener);

        action = new TextView(getContext());
        // Leaves 5dp between the label and any icon set later by setActionLeft or setActionRight.
        action.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 5));
        LayoutParams params1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        action.setLayoutParams(params1);
        action.setPadding(DensityUtil.dp2px(getContext(), 10), 0, DensityUtil.dp2px(getContext(), 10), 0);
        action.setSingleLine();
        action.setTextSize(15);
        action.setGravity(RelativeLayout.CENTER_IN_PARENT);
        action.setTextColor(getResources().getColor(R.color.color_white));

        // Text from the style is applied only when non-empty; a null or empty value leaves the
        // label blank until setActionText is called.
        if (!TextUtils.isEmpty(mActionText)) {
            action.setText(mActionText);
        } // 根据需要，使用setActionText() 控制，动态显示
          // 根据需要，使用showActionButton() 控制，动态显示

        mActionLayout.addView(action);
        return mActionLayout;
    }

    /**
     * 左侧按钮（返回图标）
     */
    private View addHomeBackView() {
        // Back button: a 44dp-wide tap area spanning the full bar height, with its icon centered.
        mBackLayout = new RelativeLayout(getContext());

        LayoutParams params = new LayoutParams(
                DensityUtil.dp2px(getContext(), 44), LayoutParams.MATCH_PARENT);
        // Any non-zero second argument switches this parent rule on.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1); // 左依赖于父布局
        mBackLayout.setId(R.id.titlebar_back);
        mBackLayout.setBackgroundResource(DEFAULT_BACKRESOURCE);
        mBackLayout.setLayoutParams(params);

        mBackLayout.setOnClickListener(viewClickListener);

        ImageView view = new ImageView(getContext());
        LayoutParams params1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT); // 在父元素中居中显示
        view.setLayoutParams(params1);
        view.setImageResource(iconHome);
        mBackLayout.addView(view);

        return mBackLayout;
    }

    /**
     * 中间标题
     */
    private View addTitleView() {
        // Runs last in initView, so the right-hand layouts already exist and their visibility
        // decides the side margins.
        mTitleLayout = new RelativeLayout(getContext());
        // When the image action is showing the margins become 88dp on both sides; otherwise they
        // are 44dp on both sides.
        if (mActionImageLayout != null && mActionImageLayout.getVisibility() != View.GONE) {
            resetTitleBarTitleParams();
        } else {
            resetTitleBarTitleParams(false);
        }

        mTitleTextView = new TextView(getContext());
        mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT); // 居中显示
        mTitleTextView.setLayoutParams(params);
        // The title box is centered between equal margins, and the text is capped at 220dp and cut
        // in the middle with an ellipsis when longer.
        mTitleTextView.setMaxWidth(DensityUtil.dp2px(getContext(), 220));
        mTitleTextView.setTextSize(18);
        mTitleTextView.setSingleLine();
        mTitleTextView.setEllipsize(TruncateAt.MIDDLE);
        mTitleTextView.setMarqueeRepeatLimit(-1);
        mTitleTextView.setGravity(RelativeLayout.CENTER_HORIZONTAL);
        mTitleTextView.setTextColor(getResources().getColor(midTitleColor));
        mTitleTextView.setText(mTitle);
        mTitleLayout.addView(mTitleTextView);

        return mTitleLayout;
    }

    /**
     * Symmetric margins keep the title centered on the whole bar although the left side holds only
     * the back button: 44dp each side, or 88dp when either right-hand button exists and is not
     * GONE, leaving room for two 44dp widths.
     */
    private void resetTitleBarTitleParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        int margin = 44;
        if ((mActionImageLayout != null && mActionImageLayout.getVisibility() != View.GONE)
                || (mActionLayout != null && mActionLayout.getVisibility() != View.GONE)) {
            margin = 88;
        }
        params.setMargins(DensityUtil.dp2px(getContext(), margin), 0, DensityUtil.dp2px(getContext(), margin), 0);
        mTitleLayout.setLayoutParams(params);
    }

    private void resetTitleBarTitleParams(boolean isHasImgViewOrText) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Same margins, but chosen by the caller instead of by inspecting the right-hand layouts.
        int margin = isHasImgViewOrText ? 88 : 44;
        params.setMargins(DensityUtil.dp2px(getContext(), margin), 0, DensityUtil.dp2px(getContext(), margin), 0);
        mTitleLayout.setLayoutParams(params);
    }

    /**
     * Returns null when the text action was not created in initView.
     */
    public TextView getActionTextView() {
        return action;
    }

    /**
     * @return  获取TitleBar中间的标题TextView
     */
    public TextView getmTitleTextView() {
        return mTitleTextView;
    }

    /**
     * 隐藏 返回按钮
     */
    public void hideTitleBarHomeIcon(boolean hide) {
        if (mBackLayout != null) {
            mBackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据集成时候设置的style，进行自适应
     */
    protected void initType(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        // Values come from the XML attributes first, then from the defStyleAttr theme style, then
        // from defStyleRes; with null attrs only the style sources apply.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TitleBarLayout, defStyleAttr, defStyleRes);
        int count = typedArray.getIndexCount();
        // Only attributes that were actually given are visited, so fields not listed keep their
        // initial values.
        for (int index = 0; index < count; index++) {
            int rid = typedArray.getIndex(index);
            // The case numbers are positions in the R.styleable.TitleBarLayout array, so they must
            // follow that array's order; adding or reordering attributes there changes which field
            // each case fills.
            switch (rid) {
                case 0:
                    mActionText = typedArray.getString(rid);
                    break;

                case 1:
                    // Stored as a resource id and later passed to setBackgroundResource.
                    backgroundColor = typedArray.getResourceId(rid,
                            R.color.app_main_color);
                    break;

                case 2:
                    homeBackClick = typedArray.getBoolean(rid, false);
                    break;

                case 3:
                    iconActionImage = typedArray.getResourceId(rid,
                            R.drawable.ka_icon_back_white);
                    break;

                case 4:
                    iconHome = typedArray.getResourceId(rid,
                            R.drawable.ka_icon_back_white);
                    break;

                case 5:
                    showAction = typedArray.getBoolean(rid, false);
                    break;

                case 6:
                    showActionImage = typedArray.getBoolean(rid, false);
                    break;

                case 7:
                    showHome = typedArray.getBoolean(rid, true);
                    break;

                case 8:
                    mTitle = typedArray.getString(rid);
                    break;

                case 9:
                    midTitleColor = typedArray.getResourceId(rid,
                            R.color.color_323232);
                    break;
            }
        }
        // Recycling hands the array back to the framework, so it must not be read after this.
        typedArray.recycle();
    }

    /**
     * 初始化布局
     */
    protected void initView() {
        setGravity(Gravity.CENTER_VERTICAL);

        // Children are added in this order because addActionImageView reads mActionLayout to place
        // itself and addTitleView reads both right-hand layouts to size its margins.
        if (showHome) {
            addView(addHomeBackView());
        }

        if (showAction) {
            addView(addActionView());
        }

        if (showActionImage) {
            addView(addActionImageView());
        }

        if (showTitle) {
            addView(addTitleView());
        }

        // A background resource id from the style wins; with none, the fallback color fills the
        // bar. Either way a background exists afterwards, which setAlphaBack relies on.
        if (backgroundColor > 0) {
            setBackgroundResource(backgroundColor);
        } else {
            setBackgroundColor(defaultDgColor);
        }
    }

    public boolean isActionImageShow() {
        // INVISIBLE counts as not shown; only VISIBLE returns true.
        return mActionImageLayout != null && mActionImageLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isActionShow() {
        return mActionLayout != null && mActionLayout.getVisibility() == View.VISIBLE;
    }

    public void setActionImage(int resId) {
        // Ignored unless the image action was requested when the bar was built.
        if (!showActionImage || actionImage == null) {
            return;
        }
        actionImage.setImageResource(resId);
    }

    public void setActionLeft(int resId) {
        if (mActionLayout != null && action != null) {
            // A zero id is ignored, leaving the current drawables in place.
            if (resId != 0) {
                Drawable drawable = getResources().getDrawable(resId);
                // setCompoundDrawables uses the bounds as given, so they are set to the drawable's
                // minimum size first; passing null for the other sides also clears an icon set by
                // setActionRight.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                action.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    public void setActionRight(int resId) {
        if (mActionLayout != null && action != null) {
            if (resId != 0) {
                Drawable drawable = getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Clears any left icon, so only one side carries an icon at a time.
                action.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    // 设置右侧按钮文字
    public void setActionText(int resId) {
        // Ignored unless the text action was requested in the style.
        if (!showAction || action == null) {
            return;
        }
        action.setText(getContext().getString(resId));
    }

    // 设置右侧按钮文字
    public void setActionText(String title) {
        if (!showAction || action == null) {
            return;
        }
        action.setText(title);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void setAlphaBack(float alpha) {
        // Values above 1 are clamped; for example 0.5 gives a background alpha of (int) 127.5 =
        // 127 out of 255.
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }

        // Only the background drawable is faded, not the whole view, so the back button keeps full
        // opacity while the right-hand buttons and title fade by the same factor.
        getBackground().setAlpha((int) (255 * alpha));
        if (mActionLayout != null) {
            mActionLayout.setAlpha(alpha);
        }
        if (mActionImageLayout != null) {
            mActionImageLayout.setAlpha(alpha);
        }
        if (mTitleLayout != null) {
            mTitleLayout.setAlpha(alpha);
        }
    }

    /**
     * Once set, the listener takes over back handling from homeBackClick.
     */
    public void setTitleBarListener(TitleBarListener listener) {
        this.mListener = listener;
    }

    public void setTitleText(int resId) {
        if (mTitleTextView != null)
            mTitleTextView.setText(getContext().getString(resId));
    }

    public void setTitleText(String title) {
        if (mTitleTextView != null)
            mTitleTextView.setText(title);
    }

    public void showActionButton(boolean show) {
        // Changing visibility here does not recompute the title margins set in addTitleView.
        if (mActionLayout != null) {
            if (show) {
                mActionLayout.setVisibility(View.VISIBLE);
            } else {
                mActionLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showActionImageButton(boolean show) {
        if (mActionImageLayout != null) {
            if (show) {
                mActionImageLayout.setVisibility(View.VISIBLE);
            } else {
                mActionImageLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showTitleBarHomeIcon() {
        if (mBackLayout != null) {
            mBackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callbacks for the three buttons; a set listener receives every click on a created button.
     */
    public interface TitleBarListener {
        public void onActionClick();

        public void onActionImageClick();

        public void onBackClick();
    }

    private class ViewClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Views are matched by identity against the layouts created in initView.
            if (v == mBackLayout) {
                if (mListener != null) {
                    // A listener takes precedence; the built-in back action runs only without one
                    // and only when homeBackClick is true, and then the context must be an
                    // Activity for the cast to succeed.
                    mListener.onBackClick();
                } else if (homeBackClick) {
                    ((Activity) getContext()).onBackPressed();
                }
            } else if (v == mActionLayout) {
                if (mListener != null) {
                    mListener.onActionClick();
                }
            } else if (v == mActionImageLayout) {
                if (mListener != null) {
                    mListener.onActionImageClick();
                }
            }
        }
    }

}
