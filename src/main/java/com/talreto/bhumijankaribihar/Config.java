/*
 * Builds the navigation drawer's entries and returns them in a list. Each label and each entry's
 * trailing string argument is looked up by a numeric index. Each entry pairs a label with an icon
 * resource, a NavItem type and the fragment class it opens. Five ic_details entries come first,
 * then an entry with icon 0. After those come a SECTION item and the favorites and settings
 * entries.
 */
package com.talreto.bhumijankaribihar;

import com.talreto.bhumijankaribihar.fav.ui.FavFragment;
import com.talreto.bhumijankaribihar.rss.ui.RssFragment;
import com.talreto.bhumijankaribihar.web.WebviewFragment;

import io.michaelrocks.paranoid.Deobfuscator;
import io.michaelrocks.paranoid.Obfuscate;

import java.util.ArrayList;
import java.util.List;

@Obfuscate
public class Config {

	/**
	 * Creates a new list on every call, so a caller that changes the returned list does not affect
	 * the result of the next call.
	 */
	public static List<NavItem> configuration() {
		/*
		 * Build and return the configuration for the drawer.
		 */
		List<NavItem> items = new ArrayList<NavItem>();
		
		/*
		 * Three entries for "office decoration ideas"; this list is not
		 * added to the drawer.
		 */
		ArrayList<String> officeDecorationIdeas = new ArrayList<String>();
		officeDecorationIdeas.add(Deobfuscator.getString(0));
		officeDecorationIdeas.add(Deobfuscator.getString(1));
		officeDecorationIdeas.add(Deobfuscator.getString(2));

		/*
		 * Five entries for "home decoration ideas"; this list is not
		 * added to the drawer.
		 */
		ArrayList<String> homeDecorationIdeas = new ArrayList<String>();
		homeDecorationIdeas.add(Deobfuscator.getString(3));
		homeDecorationIdeas.add(Deobfuscator.getString(4));
		homeDecorationIdeas.add(Deobfuscator.getString(5));
		homeDecorationIdeas.add(Deobfuscator.getString(6));
		homeDecorationIdeas.add(Deobfuscator.getString(7));

		/*
		 * Five entries for "tree decoration ideas"; this list is not
		 * added to the drawer.
		 */
		ArrayList<String> treeDecorationIdeas = new ArrayList<String>();
		treeDecorationIdeas.add(Deobfuscator.getString(8));
		treeDecorationIdeas.add(Deobfuscator.getString(9));
		treeDecorationIdeas.add(Deobfuscator.getString(10));
		treeDecorationIdeas.add(Deobfuscator.getString(11));
		treeDecorationIdeas.add(Deobfuscator.getString(12));

		// Four of these five entries open RssFragment and one opens WebviewFragment. All five
		// share the ic_details icon and the EXTRA type, and each passes its own looked-up string
		// as the last argument.
		items.add(new NavItem(Deobfuscator.getString(13),R.drawable.ic_details,NavItem.EXTRA,RssFragment.class,Deobfuscator.getString(14)));
		items.add(new NavItem(Deobfuscator.getString(15),R.drawable.ic_details,NavItem.EXTRA,WebviewFragment.class,Deobfuscator.getString(16)));
		items.add(new NavItem(Deobfuscator.getString(17),R.drawable.ic_details,NavItem.EXTRA,RssFragment.class,Deobfuscator.getString(18)));
		items.add(new NavItem(Deobfuscator.getString(19),R.drawable.ic_details,NavItem.EXTRA,RssFragment.class,Deobfuscator.getString(20)));
		items.add(new NavItem(Deobfuscator.getString(21),R.drawable.ic_details,NavItem.EXTRA,RssFragment.class,Deobfuscator.getString(22)));
		
		// This entry passes 0 where the entries above pass a drawable resource id.
		items.add(new NavItem(Deobfuscator.getString(23),0,NavItem.EXTRA,WebviewFragment.class,Deobfuscator.getString(24)));

		// The SECTION constructor takes only a label and a type; the favorites and settings
		// entries are added after it.
		items.add(new NavItem(Deobfuscator.getString(25), NavItem.SECTION));
		// Favorites and settings pass null as the last argument, where every entry above passes a
		// looked-up string.
		items.add(new NavItem(Deobfuscator.getString(26),R.drawable.ic_action_favorite,NavItem.EXTRA,FavFragment.class,null));
		items.add(new NavItem(Deobfuscator.getString(27),R.drawable.ic_action_settings,NavItem.EXTRA,SettingsFragment.class,null));

		return items;
	}

}
