// Stand-in for AndroidX FragmentManager: wraps the framework's android.app.FragmentManager (not the real library).
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }
}
