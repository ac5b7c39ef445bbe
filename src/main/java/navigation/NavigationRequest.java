package navigation;

/**
 * A request to open a destination with its arguments.
 */
public class NavigationRequest<A, B> {
    private final A destination;
    private final B arguments;

    public NavigationRequest(A destination, B arguments) {
        this.destination = destination;
        this.arguments = arguments;
    }

    public A getDestination() {
        return destination;
    }

    public B getArguments() {
        return arguments;
    }
}
