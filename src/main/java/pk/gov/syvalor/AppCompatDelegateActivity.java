package pk.gov.syvalor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PreferenceActivity that routes content views, the menu inflater, the action bar and lifecycle
 * events through a support-library delegate.
 */
public abstract class AppCompatDelegateActivity extends PreferenceActivity {
    private android.support.v7.app.e delegate;

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().b(view, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate is called before super.onCreate, so it receives the saved state before the
        // base activity does.
        getDelegate().h();
        getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // For destroy, stop and post-resume, the base class runs first and the delegate
        // afterwards.
        super.onDestroy();
        getDelegate().g();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().b(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().e();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().d();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().a(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().a(newConfig);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().b();
    }

    @Override
    public void setContentView(int resId) {
        getDelegate().b(resId);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().a(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().a(view, params);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().f();
    }

    /**
     * The delegate is created on first use. Any overridden method, even one called before
     * onCreate, gets the same instance.
     */
    private android.support.v7.app.e getDelegate() {
        if (delegate == null) {
            delegate = android.support.v7.app.e.a(this, null);
        }
        return delegate;
    }

    public android.support.v7.app.a_2 getSupportActionBar() {
        return getDelegate().a();
    }
}
