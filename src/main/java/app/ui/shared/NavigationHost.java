package app.ui.shared;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import navigation.NavigationRequest;

/**
 * An activity that hosts the app's navigation graph and opens screens for its fragments.
 */
public abstract class NavigationHost extends AppCompatActivity {
    public NavController navController;

    /**
     * Shows the graph in the container; its start destination gets {@code startArguments}.
     */
    protected void setUpNavigation(int containerId, int graphId, Bundle startArguments) {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(containerId);
        if (host == null) {
            host = NavHostFragment.create(graphId, startArguments);
            getSupportFragmentManager().beginTransaction().replace(containerId, host).setPrimaryNavigationFragment(host).commitNow();
        }
        navController = host.getNavController();
    }

    /**
     * Opens {@code bundle.getInt("navigation_screen")} with the bundle as its arguments.
     */
    public void navigateTo(Bundle bundle) {
        navController.navigate(bundle.getInt("navigation_screen"), bundle);
    }

    public void handleNavigationRequest(NavigationRequest<Integer, Bundle> request) {
        navController.navigate(request.getDestination(), request.getArguments());
    }
}
