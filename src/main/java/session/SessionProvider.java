/*
 * Supplies a session and an EditLayer configuration to callers.
 */
package session;

public interface SessionProvider{
  Session getSession();
  
  EditLayer getConfig();
}
