package app.fab;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

public class FabMenuToggleClickListener implements View.OnClickListener {
    public final FloatingActionMenu menu;

    public FabMenuToggleClickListener(FloatingActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // Passes the menu's own animated setting, read at click time.
        this.menu.toggle(this.menu.isAnimated());
    }
}
