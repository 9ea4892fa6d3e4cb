package org.garlavio.services;

import java.util.Hashtable;
import java.util.Vector;

/**
 * class {@code TopicSessionManager} extends {@link NewSessionManager}; it skips the topic menu, since
 * {@code selectTopics} returns no pairs. The rest of the logic is exactly as in {@code NewSessionManager}.
 */
public class TopicSessionManager extends NewSessionManager
{
   public TopicSessionManager(String[] args)
   {
      super(args);
   }

   public static void main(String args[])
   {
      new TopicSessionManager(args);
   }

   @Override
   protected Vector selectTopics(Hashtable parameters)
   {
      return new Vector(2);
   }
}
