/*
 * Holds a chat identity whose equality and hash depend on its key alone, so two identities with
 * the same key match whatever their name, label or sort order.
 */
package com.melvodor.nakamap.sdk;

import android.text.TextUtils;

public final class ChatIdentityHolder {
	public static final class ChatIdentity {
		String name;
		String label;
		private String key;
		int sortOrder;

		@Override
		public boolean equals(final Object o) {
			if (o instanceof ChatIdentity) {
				return TextUtils.equals(((ChatIdentity) o).key, key);
			}
			return super.equals(o);
		}

		@Override
		public int hashCode() {
			return key.hashCode();
		}
	}
}
