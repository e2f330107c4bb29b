// Stand-in for luki.x.task.TaskParams of the luki.x library, which no registry serves; its member
// names are the short ones the app calls. Describes one request: url, form parameters, the type the
// response body is parsed to, timeout (luki.x's cache lifetime in ms, 0 = none), method (POST) and the callback that gets the
// AsyncResult. Built with the nested builder a.
package luki.x.task;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import unnamed.Callback;

public class TaskParams<T> {

    public enum Method {
        POST
    }

    final String url;
    final Map<String, String> params;
    final Type type;
    final long timeout;
    final Method method;
    final Callback<AsyncResult<T>> callback;

    TaskParams(a<T> builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.type = builder.type;
        this.timeout = builder.timeout;
        this.method = builder.method;
        this.callback = builder.callback;
    }

    /** The builder. Loading display is the app's own, so the loading and silent flags are not used here. */
    public static class a<T> {
        private final String url;
        private Map<String, String> params = new HashMap<String, String>();
        private Type type = String.class;
        private long timeout;
        private Method method = Method.POST;
        private Callback<AsyncResult<T>> callback;

        public a(String url) {
            this.url = url;
        }

        /** How long luki.x may cache the answer, in milliseconds (0 = not cached); nothing is cached here. */
        public a<T> b(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public a<T> b(Callback<AsyncResult<T>> callback) {
            this.callback = callback;
            return this;
        }

        public a<T> b(Type type) {
            this.type = type;
            return this;
        }

        public a<T> b(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public a<T> b(Method method) {
            this.method = method;
            return this;
        }

        public a<T> c(boolean showLoading) {
            return this;
        }

        public a<T> c() {
            return this;
        }

        public a<T> d(boolean silent) {
            return this;
        }

        public TaskParams<T> a() {
            return new TaskParams<T>(this);
        }
    }
}
