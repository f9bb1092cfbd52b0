package com.priviren.llama.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.android.bean.script.response.ScriptGetShareScriptInfoResponse;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.RoundedTransformation;
import com.priviren.llama.android.util.ToastWrapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the newer screens. onCreate runs the hooks in this order: initVariables, setLayoutView,
 * the header title bars, onInitViews, onInitPresenter, onRegisterListeners, requestNetworkData.
 * The screen is on the Otto bus from the end of onCreate to onDestroy.
 * <p>
 * A layout that includes {@code layout_header_title} (or {@code layout_header_title2}) gets its
 * left and right buttons wired to onCustomLeftClick / onCustomRightClick.
 */
public abstract class BaseActivity extends FragmentActivity {

    private HeaderTitle headerTitle;
    private HeaderTitle headerTitle2;

    /**
     * Picasso keeps its targets weakly, so the pending ones are held here until they are done.
     */
    private final List<Target> imageTargets = new ArrayList<Target>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        setLayoutView();
        initHeader();
        onInitViews();
        onInitViews(savedInstanceState);
        onInitPresenter();
        onRegisterListeners();
        requestNetworkData();
        BusProvider.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    protected void initVariables() {
    }

    protected abstract void setLayoutView();

    protected abstract void onInitViews();

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected void onInitPresenter() {
    }

    protected abstract void onRegisterListeners();

    public abstract void requestNetworkData();

    public abstract void onCustomLeftClick();

    public abstract void onCustomRightClick();

    private void initHeader() {
        View left = findViewById(R.id.titleLeft);
        View right = findViewById(R.id.titleRight);
        View rightText = findViewById(R.id.titleRightTextView);
        headerTitle = new HeaderTitle((TextView) findViewById(R.id.titleText));
        headerTitle2 = new HeaderTitle((TextView) findViewById(R.id.titleText2));
        View.OnClickListener leftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomLeftClick();
            }
        };
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomRightClick();
            }
        };
        if (left != null) {
            left.setOnClickListener(leftListener);
        }
        if (right != null) {
            right.setOnClickListener(rightListener);
        }
        if (rightText != null) {
            rightText.setOnClickListener(rightListener);
        }
    }

    /** The title bar of {@code layout_header_title}. */
    public HeaderTitle getHeaderTitle() {
        return headerTitle;
    }

    /** The title bar of {@code layout_header_title2} (a text button on the right). */
    public HeaderTitle getHeaderTitle2() {
        return headerTitle2;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The keyboard counts as shown when it hides more than 100dp of the window.
     */
    public boolean isKeyboardShown() {
        View root = getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int hidden = root.getBottom() - visible.bottom;
        return hidden > 100 * getResources().getDisplayMetrics().density;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        Picasso.with(context).load(url).error(R.drawable.default_error).into(imageView);
    }

    public void loadImageRound(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        Picasso.with(context).load(url).error(R.drawable.default_error)
                .transform(new RoundedTransformation(200, 0)).into(imageView);
    }

    /**
     * Shows the image in imageView, then hands its bitmap to loader.
     */
    public void loadImageBitmap(Context context, String url, final ImageView imageView, final IImageLoader loader) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageTargets.remove(this);
                imageView.setImageBitmap(bitmap);
                loader.onBitmapLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                imageTargets.remove(this);
                L.error("image load failed: " + imageView);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        imageTargets.add(target);
        Picasso.with(context).load(url).into(target);
    }

    /**
     * Shares the title, text, link and image of info to the platform.
     */
    public void share(SHARE_MEDIA platform, ScriptGetShareScriptInfoResponse info) {
        if (info == null) {
            L.error("share info is null");
            return;
        }
        share(this, platform, info, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastWrapper.showToast(BaseActivity.this, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastWrapper.showToast(BaseActivity.this, "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastWrapper.showToast(BaseActivity.this, "分享取消");
            }
        });
    }

    /**
     * Builds and starts the Umeng share of info; also used by the fragments.
     */
    public static void share(Activity activity, SHARE_MEDIA platform, ScriptGetShareScriptInfoResponse info, UMShareListener listener) {
        ShareAction action = new ShareAction(activity);
        action.setPlatform(platform);
        if (!TextUtils.isEmpty(info.getUrl())) {
            action.withTargetUrl(info.getUrl());
        }
        if (!TextUtils.isEmpty(info.getTitle())) {
            action.withTitle(info.getTitle());
        }
        if (!TextUtils.isEmpty(info.getDesc())) {
            action.withText(info.getDesc());
        }
        if (!TextUtils.isEmpty(info.getImage())) {
            action.withMedia(new UMImage(activity, info.getImage()));
        }
        action.setCallback(listener);
        action.share();
    }

    /**
     * Receives the bitmap that loadImageBitmap has shown.
     */
    public interface IImageLoader {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * A title bar; its title text view is null when the layout has no such bar.
     */
    public static class HeaderTitle {
        private final TextView tvTitle;

        HeaderTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }
    }
}
