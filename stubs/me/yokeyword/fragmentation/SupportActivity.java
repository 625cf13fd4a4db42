/* Stand-in for Fragmentation's SupportActivity (not served by any registry): an AppCompatActivity
 * whose back press goes to onBackPressedSupport, which pops the fragment back stack or else
 * closes the screen. Only the members the app calls. */
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }

    public void pop() {
        getSupportFragmentManager().popBackStackImmediate();
    }
}
