/*
 * Hides the soft keyboard when a touch goes down outside the focused text field.
 * hideKeyboardOnOutsideTouch takes an activity's touch events. On ACTION_DOWN it gets the focused
 * view, asks shouldHideKeyboard whether the touch lies outside it, and if so hides input for that
 * view's window. When the edit text sits inside a custom_clear_edittext parent, the test uses that
 * parent's on-screen bounds with raw coordinates; otherwise it uses the view's own window bounds.
 * The input method manager comes from the context held by UnionCoreData.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class KeyboardUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void hideKeyboardOnOutsideTouch(Activity activity, MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{activity, event}, null, changeQuickRedirect, true, "628ca1d6ee2a17df97275ca710a68e22") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Only the down event is tested, so later move or up events never hide the keyboard; with
        // no focused view nothing happens.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null && shouldHideKeyboard(currentFocus, event)) {
                hideSoftInput(currentFocus.getWindowToken());
            }
        }
    }

    private static boolean shouldHideKeyboard(View view, MotionEvent motionEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, null, changeQuickRedirect, true, "5c0b80c192fb3ee5c647f5e495ba3bff");
        if (result != null) {
            return (Boolean) result.result;
        }
        // A focused view that is not an EditText returns false, so the keyboard stays open.
        if (view != null && ZeusTransformUtils.instanceOf(view, EditText.class)) {
            View pV = (View) ZeusTransformUtils.preCheckCast(view.getParent(), View.class, "jaldalix.plugin.union");
            // An edit text with a clear button is wrapped by its parent; test the touch against the wrapper's bounds.
            if (pV.getId() == ZeusTransformUtils.getIdentifier(
                    ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union"),
                    "custom_clear_edittext", "id",
                    ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getPackageName(),
                    "jaldalix.plugin.union")) {
                // The result is the inverse of isPointInView: a touch anywhere inside the wrapper,
                // including its clear button, keeps the keyboard open.
                return !isPointInView(pV, (int) motionEvent.getRawX(), (int) motionEvent.getRawY());
            }
            return isTouchOutsideView(view, motionEvent);
        }
        return false;
    }

    private static void hideSoftInput(IBinder binder) {
        if (PatchProxy.proxy(new Object[]{binder}, null, changeQuickRedirect, true, "2d406c7f90ec4506fba19e79e3d1880b") != null) {
            return;
        }
        binder = (IBinder) ZeusTransformUtils.wrapperContextForParams(binder, IBinder.class, "jaldalix.plugin.union");
        // A view with no window token yields a null binder, and the hide call is skipped;
        // HIDE_NOT_ALWAYS is passed on to the input method manager unchanged.
        if (binder != null) {
            ((InputMethodManager) ZeusTransformUtils.preCheckCast(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getSystemService(
                    Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.union")).hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static boolean isPointInView(View view, int x, int y) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(x), new Integer(y)}, null, changeQuickRedirect, true, "57e86d9f04233a187117413b50fff1c4");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (view == null) {
            return false;
        } else {
            // Uses screen coordinates and measured size, with inclusive bounds on all sides.
            // Example: a view at (100, 200) measuring 300 by 50 spans x 100 to 400 and y 200 to
            // 250, so a touch at (400, 250) counts as inside.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            if (y >= top && y <= bottom && x >= left && x <= right) {
                return true;
            }
            return false;
        }
    }

    private static boolean isTouchOutsideView(View view, MotionEvent motionEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, null, changeQuickRedirect, true, "2e7f19ed8d93d684c0a90f132c5f45ce");
        if (result != null) {
            return (Boolean) result.result;
        }
        int viewTopY = 0;
        int viewLeftX = 0;
        int[] viewXY = new int[]{0, 0};
        // Builds the view's bounds in window coordinates and compares the event's x and y against
        // them with strict inequalities, so a touch exactly on an edge counts as outside and
        // returns true.
        view.getLocationInWindow(viewXY);
        viewTopY = viewXY[1];
        viewLeftX = viewXY[0];
        int viewBottomY = viewTopY + view.getHeight();
        int viewRightX = viewLeftX + view.getWidth();
        if (motionEvent.getX() > viewLeftX && motionEvent.getX() < viewRightX && motionEvent.getY() > viewTopY && motionEvent.getY() < viewBottomY) {
            return false;
        }
        return true;
    }

}
