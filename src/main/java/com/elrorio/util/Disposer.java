/*
 * Static helpers that walk a Collection, a List or an array and call dispose on the Disposable
 * elements they meet, skipping null entries. The Collection and List forms silently pass over
 * objects that are not Disposable. Only the array form accepts a null argument; the other two
 * dereference theirs at once.
 */
package com.elrorio.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Disposer {

	public static void disposeAll(Collection collection) {
		boolean flag = Guard.flag;
		Object item;
		for (Iterator iterator = collection.iterator(); iterator.hasNext(); )
		{
			item = iterator.next();
			if (item != null)
				if (item instanceof Disposable)
					((Disposable) item).dispose();
			if (flag)
				break;
		}

	}

	public static void disposeAll(List list) {
		boolean flag = Guard.flag;
		Object item;
		// The size is read once before the loop, so the list must not change length while it is
		// being disposed.
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			item = list.get(i);
			if (item != null)
				if (item instanceof Disposable)
					((Disposable) item).dispose();
			if (flag)
				break;
		}

	}

	public static void disposeAll(Disposable disposables[]) {
		boolean flag = Guard.flag;
		// A null array is treated as nothing to dispose.
		if (disposables == null)
			return;
		for (int i = 0; i < disposables.length; i++)
		{
			if (disposables[i] != null)
				disposables[i].dispose();
			if (flag)
				break;
		}

	}

	private Disposer() {
	}
}
