/*
 * Keeps one shared stack of EventListener entries behind a lazily created singleton. Entries are
 * pushed on top and can be removed from any position. peek reads the top, and get reads by index,
 * where index 0 is the oldest entry.
 */
package com.rennorel.bobo.utils;

import app.callback2.EventListener;

import java.util.Stack;

public class ActivityStack {

		private static Stack<EventListener> activities;

		private static ActivityStack instance;

		private ActivityStack() {
			activities = new Stack<EventListener>();
		}
		
		public static ActivityStack getInstance() {
			if (instance == null) {
				instance = new ActivityStack();
			}
			return instance;
		}
		
		public void push(EventListener element) {
			activities.push(element);
		}
		
		/**
		 * A null element is ignored; otherwise only the first equal entry is removed, wherever it
		 * sits in the stack.
		 */
		public void remove(EventListener element) {
			if (element != null) {
				activities.remove(element);
			}
		}
		
		public int size() {
			return activities.size();
		}
		
		public EventListener get(int index) {
			return activities.get(index);
		}
		
		public EventListener peek() {
			return activities.peek();
		}
		
		public boolean isEmpty() {
			return activities.empty();
		}
	}
