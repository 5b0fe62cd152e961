// Stand-in for the Flutter engine.
package unnamed;

public final class ChannelReply implements MethodResult {
    public String kind;
    public Object value;

    public void success(Object value) {
        answer("success", value);
    }

    public void error(String code, String message, Object details) {
        // details is dropped here; Flutter passes it on to Dart.
        answer("error", code + ": " + message);
    }

    public void notImplemented() {
        answer("notImplemented", null);
    }

    private void answer(String kind, Object value) {
        if (this.kind != null) throw new IllegalStateException("Reply already submitted");
        this.value = value;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "notImplemented".equals(kind) ? kind : kind + " " + value;
    }
}
