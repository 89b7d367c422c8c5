/*
 * Static helpers shared across screens: network and device checks, dialog and toast display,
 * RecyclerView layout setup, Glide image loading, keyboard control, text span styling, error-body
 * parsing and null-to-blank string guards. The Glide loaders and showSoftKeyboard first call
 * isValidContextForGlide, so no load or focus request starts against a destroyed or finishing
 * Activity. showToastMessage passes its text through isEmpty, and onAlertDialog passes every label
 * through checkUtilString, so callers may hand in null strings. The class keeps no mutable state;
 * each method works from its arguments and the system services it looks up.
 */
package com.dalnerex.kishan.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.ResponseBody;

import com.bumptech.glide.request.RequestOptions;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.application.GlideApp;
import com.dalnerex.kishan.base.BaseActivity;
import com.dalnerex.kishan.widget.EmptyRecyclerView;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Returns true when the active network is connected or still connecting; with no active
     * network, for example in airplane mode, getActiveNetworkInfo gives null and the result is
     * false.
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = cm.getActiveNetworkInfo();
        return nwInfo != null && nwInfo.isConnectedOrConnecting();
    }

    public static void log(@NonNull String tag, @NonNull String msg) {
    }

    /**
     * Treats null, whitespace-only text and the word "null" in any letter case as empty; for
     * example "  Null " trims to "Null", matches equalsIgnoreCase and returns true.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0 || text.trim().equalsIgnoreCase("null");
    }

    /**
     * TextUtils.isEmpty already covers null, so null or "" gives "" and anything else comes back
     * unchanged; unlike isNullOrEmpty, whitespace and the text "null" pass through.
     */
    public static String isEmpty(String text) {
        return TextUtils.isEmpty(text) || text == null ? "" : text;
    }

    /**
     * Uses the connection_error string for both title and message, and a null listener, so Ok only
     * dismisses the dialog.
     */
    public static void showNoConnectionDialog(Activity activity) {
        showNoConnectionDialog(activity, activity.getString(R.string.connection_error),
                activity.getString(R.string.connection_error), null);
    }

    /**
     * The dialog is not cancelable, so back presses and outside touches leave it open and Ok is
     * the only way to close it. On Lollipop and newer the builder uses the platform Material alert
     * theme; older versions get the activity's default dialog theme.
     */
    public static void showNoConnectionDialog(Activity activity, String header, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }

        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setTitle(header);
        builder.setPositiveButton("Ok", listener);
        builder.show();
    }

    /**
     * Prefers Settings.Secure.ANDROID_ID and queries TelephonyManager only when that value is null
     * or empty. The fallback getDeviceId needs READ_PHONE_STATE at runtime, and the result is null
     * when there is no telephony service.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context activity) {
        String id = android.provider.Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (TextUtils.isEmpty(id)) {
            TelephonyManager mTelephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

            id = mTelephony != null ? mTelephony.getDeviceId() : null;
        }

        return id;
    }

    /**
     * Reverse-geocodes the location to at most one address and joins its lines, each followed by a
     * newline; an address whose lines are "A" and "B" yields "A\nB\n". Any failure leaves the
     * result as "".
     */
    public static String getAddressString(Context context, Location loc) {
        String add = "";

        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;
        try {
            // Geocoder lookups are synchronous and may use the network, so this call blocks the
            // calling thread until it returns.
            addresses = gcd.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (addresses != null) {
                // An empty list makes get(0) throw IndexOutOfBoundsException, which the catch
                // below turns into the "" result.
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();
                // getMaxAddressLineIndex is inclusive, hence <=. It is -1 when the address has no
                // lines, so the loop does not run and the result is "".
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                add = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            // Any exception, including one from a null loc, is only printed, and add stays "".
            e.printStackTrace();

        }

        return add;
    }

    /**
     * Gives the list a vertical or horizontal LinearLayoutManager and turns off nested scrolling
     * so it does not dispatch nested scroll events to a scrolling parent. Returns the same
     * instance so the call can be chained.
     */
    public static RecyclerView recyclerView(RecyclerView recyclerView, Context context, boolean vertical) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        if (vertical) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return recyclerView;
    }

    /**
     * rows becomes the GridLayoutManager span count. That count means columns when vertical is
     * true and rows when it is false; with rows 2 and vertical true, items fill two columns per
     * row.
     */
    public static RecyclerView recyclerViewGrid(RecyclerView recyclerView, Context context,  int rows,boolean vertical) {
        GridLayoutManager layoutManager = new GridLayoutManager(context,rows);
        if (vertical) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return recyclerView;
    }


    /**
     * Same setup as the RecyclerView overload. It is chosen at compile time when the argument's
     * static type is EmptyRecyclerView, so the caller gets that type back without a cast.
     */
    public static EmptyRecyclerView recyclerView(EmptyRecyclerView recyclerView, Context context, boolean vertical) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        if (vertical) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return recyclerView;
    }

    /**
     * Unlike recyclerView, this leaves nested scrolling enabled and returns the layout manager
     * rather than the view, so callers can read item positions from it.
     */
    public static LinearLayoutManager recyclerViewLiner(RecyclerView recyclerView, Context context, boolean vertical) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        if (vertical) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return layoutManager;
    }

    /**
     * Reads the whole error body as text and returns its top-level "message" string;
     * {"message":"Invalid OTP"} gives "Invalid OTP". string() consumes the body, so it cannot be
     * read again afterwards. If the body is not JSON or has no message key, the exception's own
     * text is returned instead.
     */
    public static String getErrorMessage(@NonNull ResponseBody responseBody) {

        try {
            JSONObject jsonObject = new JSONObject(responseBody.string());
            return jsonObject.getString("message");
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /**
     * Applies a colour and a StyleSpan to the half-open range from start to end; with text "Total
     * 50", start 6 and end 8 style only "50". color is a colour resource id resolved through the
     * context, and style is a Typeface style such as BOLD. EXCLUSIVE_EXCLUSIVE keeps text inserted
     * at either boundary unstyled, and out-of-range indices make setSpan throw.
     */
    public static SpannableStringBuilder setSpannableText(Context context, String text, int start, int end, int color, int style) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan foreGroundcolorSpan = new ForegroundColorSpan(context.getResources().getColor(color));

        spannableStringBuilder.setSpan(
                foreGroundcolorSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(
                new StyleSpan(style), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Loads url into view, cropped to a circle after fit-centering, and shows the placeholder
     * until the image arrives. The load is skipped when the context fails isValidContextForGlide.
     */
    public static void setImageCircularGlide(Context context, String url, ImageView view) {
        if (isValidContextForGlide(context)) {
            GlideApp.with(context).load(url).fitCenter()
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.placeholder).into(view);
        }
    }

    /**
     * Encodes the bitmap as a JPEG at quality 100 into memory and lets Glide load those bytes with
     * a center crop; JPEG keeps no alpha, so transparent pixels are not preserved. A null bitmap
     * or view does nothing.
     */
    public static void setBitmapCircularGlide(Context context, Bitmap bitmap, ImageView view) {
        if (isValidContextForGlide(context)) {
            if (bitmap != null && view != null) {

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                GlideApp.with(context).load(byteArray).centerCrop()
                        .placeholder(R.drawable.placeholder).into(view);
            }
        }
    }

    /**
     * Fits the whole image inside view with fitCenter; a null view or an invalid context skips the
     * load.
     */
    public static void setImageWithGlide(Context context, String url, ImageView view) {
        if (isValidContextForGlide(context)) {
            if (view != null) {
                GlideApp.with(context).load(url)
                        .fitCenter()
                        .placeholder(R.drawable.placeholder).into(view);
            }
        }
    }

    /**
     * Builds the same fitCenter request with the default placeholder as setImageWithGlide.
     */
    public static void setImageWithFITXYGlide(Context context, String url, ImageView view) {
        if (isValidContextForGlide(context)) {
            if (view != null) {
                GlideApp.with(context).load(url).fitCenter()
                        .placeholder(R.drawable.placeholder)
                        .into(view);

            }
        }
    }

    /**
     * optionalFitCenter skips the fit instead of failing when it cannot be applied to the loaded
     * resource type, and the profile drawable shows while loading.
     */
    public static void setImageWithGlideProfile(Context context, String url, CircularImageView view) {
        if (isValidContextForGlide(context)) {
            if (view != null) {
                GlideApp.with(context).load
                        (url).optionalFitCenter().placeholder(R.drawable.profile)
                        .into(view);
            }
        }
    }

    /**
     * centerInside only scales down images larger than the view and never enlarges smaller ones.
     */
    public static void setImageWithCenterInsideGlide(Context context, String url, ImageView view) {
        if (isValidContextForGlide(context)) {
            if (view != null) {
                GlideApp.with(context).load(url).centerInside()
                        .placeholder(R.drawable.placeholder)
                        .into(view);

            }
        }
    }

    /**
     * Reuses the Glide context check to skip destroyed or finishing activities. Focus is requested
     * before showSoftInput so that the keyboard attaches to this view.
     */
    public static void showSoftKeyboard(View view, BaseActivity baseActivity) {
        if (isValidContextForGlide(baseActivity)) {
            InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * A null message produces an empty toast, because isEmpty maps it to "".
     */
    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, Utils.isEmpty(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * null gives false. An Activity gives true only while it is neither destroyed nor finishing.
     * Any other context, such as the application context, gives true, and so does a ContextWrapper
     * around an Activity, since it is not an Activity instance.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * Hides the keyboard through the focused view's window token; when no view has focus the call
     * is skipped.
     */
    public static void hideSoftKeyboard(BaseActivity baseActivity) {
        InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = baseActivity.getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Null strings become "".
     */
    public static void onAlertDialog(Context context, String title, String msg, String negative,
                                     String positive, DialogInterface.OnClickListener onListener,
                                     DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // The platform AlertDialog.Builder takes its look from the context it receives, so
        // wrapping the context applies the AppCompat light alert theme.
        Context styleContext = new ContextThemeWrapper(
                context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        AlertDialog.Builder builder = new AlertDialog.Builder(styleContext);

        builder.setMessage(checkUtilString(msg));
        builder.setTitle(checkUtilString(title));
        builder.setCancelable(cancelable);
        // onListener handles the positive button; the dialog is dismissed after either button's
        // listener runs.
        builder.setPositiveButton(checkUtilString(positive), onListener);
        builder.setNegativeButton(checkUtilString(negative), negativeListener);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same mapping as isEmpty and getStringBlank: null or zero-length input gives "", and anything
     * else, even whitespace, is returned as is.
     */
    public static String checkUtilString(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }


    /**
     * "  " comes back unchanged; only null and "" map to "".
     */
    public static String getStringBlank(String strKey) {
        return TextUtils.isEmpty(strKey) ? "" : strKey;
    }

}
