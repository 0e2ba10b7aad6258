package unnamed;

public final class ComposeState {

    public static StateHolder of(Object value) {
        return new StateHolder(value);
    }
}
