package com.example.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide registry of running requests, grouped by the class name of the activity that
 * started them, so that a page going away can interrupt the requests it still waits for.
 */
public class InterruptObserverManager
{
	private static InterruptObserverManager instance;

	private final HashMap<String, List<InterruptHttpRequestObserver>> observers = new HashMap<String, List<InterruptHttpRequestObserver>>();

	/**
	 * Implemented by each request filter: stops its request when its page asks.
	 */
	public interface InterruptHttpRequestObserver
	{
		void interruptRequest(String urlString);
	}

	private InterruptObserverManager()
	{
	}

	/**
	 * Synchronized so two threads starting at once cannot create two instances.
	 */
	public static synchronized InterruptObserverManager getInstance()
	{
		if (instance == null)
		{
			instance = new InterruptObserverManager();
		}
		return instance;
	}

	/**
	 * Adding the same observer twice under one tag keeps a single entry.
	 */
	public synchronized void addObserver(InterruptHttpRequestObserver observer, String tag)
	{
		List<InterruptHttpRequestObserver> list = observers.get(tag);
		if (list == null)
		{
			list = new ArrayList<InterruptHttpRequestObserver>();
			observers.put(tag, list);
		}
		// contains compares with equals, so observers that are equal count as the same entry.
		if (!list.contains(observer))
		{
			list.add(observer);
		}
	}

	public synchronized void removeObserver(String tag, InterruptHttpRequestObserver observer)
	{
		List<InterruptHttpRequestObserver> list = observers.get(tag);
		if (list != null)
		{
			list.remove(observer);
			if (list.isEmpty())
			{
				// Empty lists are dropped, so the map holds only tags that still have registered
				// requests.
				observers.remove(tag);
			}
		}
	}

	/**
	 * Interrupts every request registered under the tag and forgets them. The observers are
	 * called outside the lock, as an interrupted request may remove itself from here.
	 */
	public void notifyObserver2InterruptRequestByTag(String tag)
	{
		List<InterruptHttpRequestObserver> list;
		synchronized (this)
		{
			// Taking the whole list out under the lock gives this call sole use of it. A
			// removeObserver made during the loop finds no list and cannot change the one being
			// iterated.
			list = observers.remove(tag);
		}
		if (list != null)
		{
			for (InterruptHttpRequestObserver observer : list)
			{
				// The tag is what is passed as urlString.
				observer.interruptRequest(tag);
			}
		}
	}
}
