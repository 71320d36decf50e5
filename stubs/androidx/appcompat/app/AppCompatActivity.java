// Stand-in for AndroidX AppCompatActivity: a framework Activity whose support fragment manager wraps the framework's (not the real library).
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
