/*
 * A Runnable that types one character per run. It appends the character at the view's index,
 * advances the index and reposts itself after the view's delay. Once the index reaches the
 * character count, it clears the typing flag and calls the finished callback.
 */
package com.obrevio.views;

import kotlin.jvm.functions.Function0;

public final class TypewriterTicker implements Runnable {

   final TypewriterTextView view;

   TypewriterTicker(TypewriterTextView view) {
      this.view = view;
   }

   @Override
   public void run() {
      // The index is checked against the size first, so `get` never reads past the list.
      if(TypewriterTextView.getIndex(this.view) < TypewriterTextView.getChars(this.view).size()) {
         TypewriterTextView target = this.view;
         target.append(String.valueOf(TypewriterTextView.getChars(target).get(TypewriterTextView.getIndex(this.view)).charValue()));
         int index = TypewriterTextView.getIndex(this.view);
         TypewriterTextView.setIndex(this.view, index + 1);
         TypewriterTextView next = this.view;
         // Reposting the same Runnable keeps the typing loop going.
         next.postDelayed(this, TypewriterTextView.getDelay(next));
         return;
      }
      // All characters shown: stop typing and notify the listener
      TypewriterTextView.setTyping(this.view, false);
      Function0 onCharAdded = TypewriterTextView.getOnFinished(this.view);
      if(onCharAdded != null) {
         onCharAdded.invoke();
      }
   }
}
