// Stands in for the sign-in and video-call service's answer callback.
package d.j.a.b;

public interface r<T> {
    void onSuccess(T result);

    void onError(o error);
}
