package app.ui.shared;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.utils.Analytics;
import app.utils.AppLogger;
import base.Combine;
import base.SingleLiveEvent;
import navigation.NavigationRequest;

/**
 * Base of the screens' view models: the events that BaseViewModelFragment turns into what the
 * user sees, and the flags of loading and refreshing.
 */
public abstract class BaseViewModel extends NavigatingViewModel {
    public final Analytics analytics = Analytics.INSTANCE;
    public final AppLogger errorLogger = AppLogger.INSTANCE;

    public final MutableLiveData<Boolean> navigatedViaBottomBar = new MutableLiveData<>();
    public final SingleLiveEvent<Integer> messageResId = new SingleLiveEvent<>();
    public final SingleLiveEvent<Runnable> pendingTask = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> backEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> finishEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> showLoadingEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> hideKeyboardEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> refreshEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> navigationMenuEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<NavigationRequest<Integer, Bundle>> navigationRequest = new SingleLiveEvent<>();

    public final MutableLiveData<Boolean> refreshFlag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> refreshingFlag = new MutableLiveData<>(false);

    /**
     * A screen opened from the navigation menu is a root; any other shows the up arrow.
     */
    public LiveData<Boolean> isNotRootNavigation() {
        return Transformations.map(navigatedViaBottomBar, viaMenu -> !Boolean.TRUE.equals(viaMenu));
    }

    /**
     * True while the screen loads or refreshes.
     */
    public LiveData<Boolean> isLoading() {
        return Combine.combine(loadingFlag, refreshingFlag, BooleanPairFunction.INSTANCE);
    }

    /**
     * True while nothing loads or refreshes, so a refresh may start.
     */
    public LiveData<Boolean> canRefresh() {
        return Combine.combine(loadingFlag, refreshingFlag, new BoundBooleanPairFunction(false));
    }

    /**
     * True while offline with nothing loading or refreshing.
     */
    public LiveData<Boolean> isOfflineAndIdle() {
        return Combine.combine(loadingFlag, refreshingFlag, new BoundObjectPairFunction(this));
    }

    /**
     * A fresh load of the screen's data.
     */
    public void reset() {
        onRefresh();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onRefresh() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * True when either value is true.
     */
    public static Boolean combineBooleans(Boolean first, Boolean second) {
        return Boolean.TRUE.equals(first) || Boolean.TRUE.equals(second);
    }

    /**
     * True when both values are the flag (null counts as false).
     */
    public static Boolean combineWithFlag(boolean flag, Boolean first, Boolean second) {
        return Boolean.TRUE.equals(first) == flag && Boolean.TRUE.equals(second) == flag;
    }

    /**
     * True when the target view model is offline and neither value is true.
     */
    public static Boolean combineWithTarget(Object target, Boolean first, Boolean second) {
        return ((BaseViewModel) target).isOffline() && !combineBooleans(first, second);
    }
}
