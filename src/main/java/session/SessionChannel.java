/*
 * Declares the operations of a session channel, covering readiness and closed checks, handler
 * registration, request and batch sending, and the session lifecycle (add, update, pause, resume,
 * remove, current). It also declares success, failure, retry, error and close callbacks, plus
 * logging and socket access.
 */
package session;

import session.BillingManager2;
import session.ErrorInfo;
import session.Event;
import session.Request;
import session.Response;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

public interface SessionChannel{
  boolean isReady();
  
  /**
   * Pairs with unregisterHandler, which removes a handler added here.
   */
  void registerHandler(AppDatabaseHelper handler);
  
  void sendRequest(BillingManager2 manager);
  
  void handleEvent(Event event);
  
  void disconnect();
  
  void handleResponse(Event event, Request request);
  
  void addSession(Session session);
  
  void sendBatch(BillingManager2 manager, List items);
  
  void removeSession(Session session);
  
  void onError(ErrorInfo error);
  
  void onRequest(Request request);
  
  void onRetry(Request request);
  
  void updateSession(Session session);
  
  void unregisterHandler(AppDatabaseHelper handler);
  
  boolean isClosed();
  
  void onSuccess(Request request, Response response);
  
  void pauseSession(Session session);
  
  Session currentSession();
  
  void notifyChange(String name, List items);
  
  void resumeSession(Session session);
  
  void logMessage(String message);
  
  /**
   * Failure callback that carries the request, the response if any, and the I/O exception.
   */
  void onFailure(Request request, Response response, IOException exception);
  
  Socket getSocket();
  
  void onClose(Event event);
}
