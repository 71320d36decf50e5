// Stand-in for AndroidX DialogFragment: the framework's android.app.DialogFragment, shown through the wrapped manager (not the real library).
package androidx.fragment.app;

import android.app.Activity;

public class DialogFragment extends android.app.DialogFragment {

    public final Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.framework, tag);
    }
}
