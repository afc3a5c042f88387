/*
 * Shows a customer-service screen with phone, online-service and email entries plus back and close
 * buttons. onCreate reads the close flag and an optional serialized login status from the fragment
 * arguments and, when an ICustomerService is registered, copies its email, phone and online hours
 * into fields. onViewCreated writes those fields into the layout and routes every clickable view
 * to onClick. onClick dispatches on view id: back goes through the navigator, close posts the
 * saved login status on the default EventBus before finishing the activity, phone opens the
 * dialer, online hands off to the service, and email copies the address to the clipboard.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;

import org.greenrobot.eventbus.EventBus;

public class CustomerServiceFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Defaults to true, so the close button shows when there are no arguments; an argument bundle
     * without the key gives false from getBoolean.
     */
    private boolean allowClose = true;
    /**
     * Only set from the arguments; when non-null it is posted on the default EventBus when the
     * close button is used.
     */
    private LoginAccountInfo loginStatus;
    /**
     * These three are filled once in onCreate and stay null when no ICustomerService is
     * registered.
     */
    private String customerEmail;
    private String customerPhone;
    private String onlineServiceTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            allowClose = getArguments().getBoolean("allow_close");
            if (getArguments().getSerializable("login_status") != null) {
                loginStatus = (LoginAccountInfo) getArguments().getSerializable("login_status");
            }
        }

        // The service lookup can return null when no implementation is registered, so all three
        // contact values are read under one guard.
        ICustomerService iCustomerService = ServiceManager.getService(ICustomerService.class);
        if (iCustomerService != null) {
            customerEmail = iCustomerService.getCustomerEmail();
            customerPhone = iCustomerService.getCustomerServicePhone();
            onlineServiceTime = iCustomerService.getOnlineServiceTime();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_customer_service_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imgBack = view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        ImageView imgClose = view.findViewById(R.id.img_close);
        // GONE removes the close button from layout when closing is not allowed; the click
        // listener is attached either way.
        if (allowClose) {
            imgClose.setVisibility(View.VISIBLE);
        } else {
            imgClose.setVisibility(View.GONE);
        }
        imgClose.setOnClickListener(this);
        view.findViewById(R.id.ll_customer_service_phone).setOnClickListener(this);
        view.findViewById(R.id.ll_customer_service_online).setOnClickListener(this);
        view.findViewById(R.id.ll_customer_service_email).setOnClickListener(this);

        TextView tvCustomerServicePhone = view.findViewById(R.id.tv_customer_service_phone);
        tvCustomerServicePhone.setText(customerPhone);
        TextView tvCustomerServiceEmail = view.findViewById(R.id.tv_customer_service_email);
        tvCustomerServiceEmail.setText(customerEmail);
        TextView textView = view.findViewById(R.id.tv_customer_service_time);
        // The online hours fill the placeholder in the formatted string resource.
        textView.setText(getString(R.string.union_sdk_customer_service_online_time, onlineServiceTime));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            // Back only calls the navigator's goBack; it neither posts the login status nor
            // finishes the activity.
            getNavigator().goBack();
        } else if (id == R.id.img_close) {
            // Nothing happens once the fragment is detached; the login status is posted before
            // finish() is called.
            if (getActivity() != null) {
                if (loginStatus != null) {
                    EventBus.getDefault().post(loginStatus);
                }
                getActivity().finish();
            }
        } else if (id == R.id.ll_customer_service_phone) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + customerPhone));
            // resolveActivity checks that some installed app handles ACTION_DIAL, because
            // startActivity would throw ActivityNotFoundException otherwise; with no such app a
            // toast reports the phone as unusable.
            if (intent.resolveActivity(UnionCoreData.getInstance().getContext().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                CustomToast.showToast(UnionCoreData.getInstance().getContext(), UnionCoreData.getInstance().getContext().getString(R.string.union_sdk_customer_service_phone_invalid));
            }
        } else if (id == R.id.ll_customer_service_online) {
            // Opening online service needs a live activity, so a detached fragment returns early;
            // nothing happens when the service is not registered.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            ICustomerService iCustomerService = ServiceManager.getService(ICustomerService.class);
            if (iCustomerService != null) {
                iCustomerService.openCustomerService(activity);
            }
        } else if (id == R.id.ll_customer_service_email) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            //noinspection ConstantConditions
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            // The clip is labelled "email" and holds the address read in onCreate; a confirmation
            // toast follows.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("email", customerEmail));
            CustomToast.showToast(activity, activity.getResources().getString(R.string.union_sdk_customer_service_copy_success));
        }
    }
}
