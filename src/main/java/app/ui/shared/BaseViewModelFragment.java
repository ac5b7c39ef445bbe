/*
 * Inflates a data-bound layout, obtains a view model whose class is read from the subclass's
 * generic type arguments, and turns the view model's LiveData events into activity-level actions:
 * toolbar and menu state, toasts, navigation, back, finish, loading and keyboard. onCreateView
 * assigns the binding and view model first, then logs notification analytics, seeds
 * navigatedViaBottomBar from the arguments and subscribes every observer; all later steps read
 * viewModel, so that order is required. While resumed, the fragment registers itself with
 * MainActivity as a resettable screen, and it unregisters on pause.
 */
package app.ui.shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.velsazo.mijnstucommapp.ui.MainActivity;

import java.lang.reflect.ParameterizedType;
import java.util.HashSet;
import java.util.Set;

import navigation.NavigationRequest;

import app.utils.MainThreadPoster;
import app.utils.UiUtils;

/**
 * Concrete subclasses must put their view model class as the second type argument, because
 * resolveViewModelClass reads it from there.
 */
public abstract class BaseViewModelFragment<B extends ViewDataBinding, V extends BaseViewModel> extends Fragment implements MainActivity.ResettableScreen {
    protected B binding;
    public final String tag = getClass().getSimpleName();
    protected V viewModel;
    /**
     * Notification types already logged by this fragment object; with setRetainInstance the object
     * survives configuration changes, so a recreated view does not log the same type again.
     */
    private final Set<Integer> openedNotificationTypes = new HashSet<>();

    /**
     * Layout resource inflated by onCreateView for the binding.
     */
    protected abstract int getLayoutId();

    /**
     * Hook that runs each time the view model emits refreshEvent; it does nothing by default.
     */
    protected void onViewReady() {
    }

    /**
     * Logs "notification_opened" only when the arguments hold notification_type, and only once per
     * type; for example, type 3 logs one event with type=3, and later views of the same fragment
     * object skip it.
     */
    private void trackNotificationOpened() {
        if (getArguments() != null && getArguments().containsKey("notification_type")) {
            int type = getArguments().getInt("notification_type");
            if (!this.openedNotificationTypes.contains(type)) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                viewModel.analytics.logEvent("notification_opened", bundle);
                this.openedNotificationTypes.add(type);
            }
        }
    }

    /**
     * Delegates to the activity's back handling and does nothing while detached.
     */
    private void navigateBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The request is dropped unless the host activity implements NavigationHost.
     */
    private void onNavigationRequest(NavigationRequest<Integer, Bundle> request) {
        if (getActivity() instanceof NavigationHost) {
            ((NavigationHost) getActivity()).handleNavigationRequest(request);
        }
    }

    private void handleMainNavigation() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openNavigationMenu();
        }
    }

    /**
     * Receives navigatedViaBottomBar and runs three independent checks, so a later check can mark
     * a different menu item than an earlier one.
     */
    private void updateMenuSelection(Boolean shouldShowHamburger) {
        if (getArguments() != null) {
            MenuItem homeMenuItem;
            // getInt returns 0 for a missing key, so only a nonzero notification type counts;
            // Boolean.FALSE.equals also rejects a null flag.
            if (getArguments().getInt("notification_type") != 0 && Boolean.FALSE.equals(shouldShowHamburger) && getActivity() != null && (getActivity() instanceof MainActivity)) {
                homeMenuItem = ((MainActivity) getActivity()).getHomeMenuItem();
                if (homeMenuItem != null) {
                    homeMenuItem.setChecked(true);
                }
            }
            // The dashboard item is checked whatever the bottom-bar flag is.
            if (getArguments().getBoolean("keyNavigatedFromDashboard", false) && getActivity() != null && (getActivity() instanceof MainActivity)) {
                homeMenuItem = ((MainActivity) getActivity()).getDashboardMenuItem();
                if (homeMenuItem != null) {
                    homeMenuItem.setChecked(true);
                }
            }
            // The home item is checked only when root_page_id is present and the flag is
            // explicitly false.
            if (getArguments().containsKey("root_page_id") && shouldShowHamburger != null && !shouldShowHamburger) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    homeMenuItem = activity.getHomeMenuItem();
                    if (homeMenuItem != null) {
                        homeMenuItem.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * The task is dropped when the fragment has no context.
     */
    private void runOnMainThread(Runnable task) {
        if (getContext() != null) {
            new MainThreadPoster().post(task, getContext());
        }
    }

    private void detachFromActivity() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeResettableScreen(this);
        }
    }

    /**
     * Called last in onCreateView, after handleIncomingIntent set navigatedViaBottomBar, so the
     * menu-selection observer gets that value once the view is active.
     */
    private void observeLiveData() {
        viewModel.isNotRootNavigation().observe(getViewLifecycleOwner(), this::updateToolbarState);
        viewModel.navigatedViaBottomBar.observe(getViewLifecycleOwner(), this::updateMenuSelection);
        viewModel.messageResId.observe(getViewLifecycleOwner(), this::showMessage);
        viewModel.navigationBundle.observe(getViewLifecycleOwner(), this::navigateToScreen);
        viewModel.pendingTask.observe(getViewLifecycleOwner(), this::runOnMainThread);
        viewModel.backEvent.observe(getViewLifecycleOwner(), this::onBackPressedEvent);
        viewModel.finishEvent.observe(getViewLifecycleOwner(), this::onFinishEvent);
        viewModel.showLoadingEvent.observe(getViewLifecycleOwner(), this::onShowLoading);
        viewModel.hideKeyboardEvent.observe(getViewLifecycleOwner(), this::onHideKeyboard);
        viewModel.refreshEvent.observe(getViewLifecycleOwner(), this::onRefreshEvent);
        viewModel.navigationMenuEvent.observe(getViewLifecycleOwner(), this::onNavigationMenuRequest);
        viewModel.navigationRequest.observe(getViewLifecycleOwner(), this::onNavigationRequest);
    }

    /**
     * MainActivity can reach this only while the fragment is registered, from onResume until
     * onPause.
     */
    @Override
    public void resetViewModel() {
        viewModel.reset();
    }

    private void updateToolbarState(Boolean isNotRootNavigation) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateToolbar(isNotRootNavigation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false, so the caller adds the returned root to the container.
        this.binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // createViewModelFactory decides the scope of the view model, so an override can share it
        // with another owner.
        this.viewModel = createViewModelFactory().get(resolveViewModelClass());
        this.binding.setVariable(62, this.viewModel);
        // The binding and the observers use the view lifecycle owner, so a recreated view leaves
        // nothing of the old one observing.
        this.binding.setLifecycleOwner(getViewLifecycleOwner());
        // Keeps this fragment object across configuration changes, so onCreateView runs again on
        // the same instance.
        setRetainInstance(true);
        trackNotificationOpened();
        handleIncomingIntent();
        observeLiveData();
        return this.binding.getRoot();
    }

    // The view model class is the second type argument of the concrete subclass
    private Class<V> resolveViewModelClass() {
        // getGenericSuperclass must be this base type with concrete arguments, so the fragment has
        // to extend this class directly; for example, Foo extends
        // BaseViewModelFragment<FooBinding, FooViewModel> yields FooViewModel.
        return (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }

    private void attachToActivity() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addResettableScreen(this);
        }
    }

    /**
     * Missing arguments are logged as an error, and false is used.
     */
    private void handleIncomingIntent() {
        boolean navigatedViaBottomBar = false;
        if (getArguments() != null) {
            navigatedViaBottomBar = getArguments().getBoolean("navigatedViaBottomBar", false);
        } else {
            String message = this.tag + "_handleIncomingIntent: Unable to determine whether fragment is navigated to via bottom bar or not. Should never happen. Setting default value to false for now. Probably check Navigation.";
            viewModel.errorLogger.logError(message, new IllegalStateException(message));
        }
        viewModel.navigatedViaBottomBar.setValue(navigatedViaBottomBar);
    }

    /**
     * These event handlers ignore their payload; only the emission matters.
     */
    private void onBackPressedEvent(Object o) {
        navigateBack();
    }

    private void onFinishEvent(Object o) {
        finishActivity();
    }

    private void onShowLoading(Object o) {
        UiUtils.showLoading(getActivity());
    }

    private void onHideKeyboard(Object o) {
        UiUtils.hideKeyboard(getActivity());
    }

    private void onRefreshEvent(Object o) {
        onViewReady();
    }

    private void onNavigationMenuRequest(Object o) {
        handleMainNavigation();
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means MainActivity holds this screen only
        // while it is resumed.
        attachToActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        detachFromActivity();
    }

    /**
     * Scopes the view model to this fragment by default.
     */
    protected ViewModelProvider createViewModelFactory() {
        return new ViewModelProvider(this);
    }

    /**
     * A null resource id is ignored.
     */
    protected void showMessage(Integer messageResId) {
        if (getContext() != null && messageResId != null) {
            UiUtils.showToast(getContext(), getResources().getString(messageResId));
        }
    }

    /**
     * A missing navigation_screen reads as 0; a request is also skipped while the controller has
     * no current destination.
     */
    protected void navigateToScreen(Bundle bundle) {
        // bundle must be non-null, and any non-null activity must be a NavigationHost. Navigation
        // happens only when navigation_screen differs from the current destination id.
        if (getActivity() != null && ((NavigationHost) getActivity()).navController.getCurrentDestination() != null && ((NavigationHost) getActivity()).navController.getCurrentDestination().getId() != bundle.getInt("navigation_screen")) {
            ((NavigationHost) getActivity()).navigateTo(bundle);
        }
    }
}
