package com.elrorio.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Disposer {

	public static void disposeAll(Collection c) {
		boolean _flag = Guard.flag;
		Object o;
		for (Iterator iterator = c.iterator(); iterator.hasNext(); )
		{
			o = iterator.next();
			if (o != null)
				if (o instanceof Disposable)
					((Disposable) o).dispose();
			if (_flag)
				break;
		}

	}

	public static void disposeAll(List l) {
		boolean _flag = Guard.flag;
		Object o;
		int size = l.size();
		for (int i = 0; i < size; i++)
		{
			o = l.get(i);
			if (o != null)
				if (o instanceof Disposable)
					((Disposable) o).dispose();
			if (_flag)
				break;
		}

	}

	public static void disposeAll(Disposable disposables[]) {
		boolean _flag = Guard.flag;
		if (disposables == null)
			return;
		for (int i = 0; i < disposables.length; i++)
		{
			if (disposables[i] != null)
				disposables[i].dispose();
			if (_flag)
				break;
		}

	}

	private Disposer() {
	}
}
