/*
 * Keeps the node list built by addNode in roots, plus separate options, leaves and params vectors
 * and a stack of level vectors that starts with one empty level. Each new binding comes from
 * Binding.create; when it reports isUnset it is treated as a ChoiceItem and linked to the closest
 * earlier PlainNode with the same variable name. cloneTree copies a list while rebuilding those
 * links inside the copy, and keepContainers and keepLeaves split a list by isUnset. dumpAll prints
 * the level stack and the four vectors through StringUtils.
 */
package org.garlavio.navigation;

import org.demo.StringDecoder;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.c.a.session.Variable;

public class NodeTree {

  private	Vector	options;
  private	Vector    leaves;
  private	Vector    roots;
  private	Vector    params;

  /**
   * Starts with one level pushed by the constructor; currentLevel, pushLevel and popLevel all peek
   * it, and peek on an empty Stack throws EmptyStackException.
   */
  private	Stack levels = new Stack();

   public Vector currentLevel () {
      return ((Vector) levels.peek());

  }

   public Vector copyRoots () {
      return cloneTree (roots);

   }

   public Vector getParams()
   {
      return params;
  }

   public Vector getOptions()
   {
      return options;
  }

   public Vector getLeaves()
   {
      return leaves;
  }

   public Vector getRoots()
   {
      return roots;
  }

   /**
    * Walks from the last character toward the first, XOR-ing characters alternately with xor_last
    * and xor_number, so the last character always takes xor_last and the length of the result
    * equals the input length.
    */
   public static String decode (String s)
   {
      // xor with two alternating keys, starting from the last character
      int xor_text= ((2^ 5)<< 4)^ 1;
      int len= s.length();
      char[] aux= new char[len];
      int xor_number= 5;
      int ptr= len- 1;
      int xor_last= ((3^ 5)<< 3)^ 2;

      while (ptr >= 0)
      {
         aux[ptr]= (char)(s.charAt (ptr)^ xor_last);
         ptr--;
         if (ptr < 0)
            break;
         aux[ptr]= (char)(s.charAt (ptr)^ xor_number);
         ptr--;
      }

      return  new String (aux);
  }

  public NodeTree () {
    // create the initial level
      levels.push (new Vector (10, 3));
      options= new Vector (5, 2);
      leaves= new Vector (3, 2);
      roots= new Vector (5, 2);
      params= new Vector (5, 2);

  }

   public void dumpAll () {
      // print all the levels in the stack, then the options, leaves, roots and params
      dumpStack();
      StringUtils.printListWithTitle (StringDecoder.decode (""), options);
      StringUtils.printListWithTitle (StringDecoder.decode (""), leaves);
      StringUtils.printListWithTitle (StringDecoder.decode (""), roots);
      StringUtils.printListWithTitle (StringDecoder.decode (""), params);

   }

   private void dumpStack()
   {
      // print all the levels in the stack
      int size, ctr;
      if ((size= levels.size()) == 0)
         System.out.println (StringDecoder.decode (""));
      else
         for (ctr= 0; ctr < size; ctr++)
            StringUtils.printListWithTitle (StringDecoder.decode ("")+ ctr+ "", (Vector) levels.elementAt (ctr));

  }

   public static void main (String[] args)
   {
  }

   // nearest plain node before index with the same variable name
   private static PlainNode findGroup (Vector tree, int index)
   {
      // Scans backward from index-1 down to 0 and returns the first PlainNode whose variable name
      // equals that of the binding at index; same-named nodes that are not PlainNodes are passed
      // over, and null comes back when none precedes it.
      Binding ln= (Binding) tree.elementAt (index);

      Binding b;
      for (index--; index > -1; index--)
         if ((b= (Binding) tree.elementAt (index)).getVariable().getName().equals (ln.getVariable().getName()) && b instanceof PlainNode)
            return (PlainNode) b;

      return (null);
  }

   /**
    * Because the group search only looks backward, a choice node can only join a plain node added
    * before it; one added with no earlier same-named plain node gets a null variable.
    */
   public void addNode (Variable par, int s, String l) {
      Binding ln= Binding.create (par, s, l);

      roots.addElement (ln);

      if (ln.isUnset())
         ((ChoiceItem) ln).setVariable (findGroup (roots, roots.size()- 1));

  }

    //------------ general utilities -----------------
   public static Vector cloneTree (Vector tree) {
      // Group links are rebuilt against the copy rather than kept from the clones, so copied
      // choice nodes point at copied plain nodes; initialize runs in a second pass only after
      // every link in the copy is set.
      int size= tree.size(), ptr;

      Vector aux= new Vector (size);
      for (ptr= 0; ptr < size; ptr++)
      {
         Binding newNode= ((Binding) ((Binding) tree.elementAt (ptr)).clone());
         aux.addElement (newNode);

         if (newNode.isUnset())
            ((ChoiceItem) newNode).setVariable (findGroup (aux, aux.size()- 1));
      }

      size= aux.size();
      for (ptr= 0; ptr < size; ptr++) // initialize all nodes
         ((Binding) aux.elementAt (ptr)).initialize();

      return aux;

  }

   public static Vector keepContainers (Vector tree) {
      // Vector.clone copies the list but shares the Binding objects, so unset nodes are dropped
      // from the result without changing tree.
      Vector aux= (Vector) tree.clone();

      int size= aux.size(), ptr;

      for (ptr= 0; ptr < size; ptr++)
         if (((Binding) aux.elementAt (ptr)).isUnset())
         {
            // Stepping ptr back and shrinking size re-examines the element that slid into the
            // removed slot; for [unset, unset, plain] both unset nodes go and [plain] is returned.
            aux.removeElementAt (ptr--);
            size--;
         }

      return aux;

  }

   public static Vector keepLeaves (Vector tree) {
      // Mirror of keepContainers: the result keeps only the nodes whose isUnset is true.
      Vector aux= (Vector) tree.clone();

      int size= aux.size(), ptr;

      for (ptr= 0; ptr < size; ptr++)
         if (! ((Binding) aux.elementAt (ptr)).isUnset())
         {
            aux.removeElementAt (ptr--);
            size--;
         }

      return aux;

  }

   public Vector pushLevel() {
      // The new empty level becomes the one currentLevel returns until popLevel removes it.
      levels.push ( new Vector(5, 2));

      return ((Vector)levels.peek());

  }

   public Vector popLevel() {
      // The peek after popping returns the level underneath; popping the constructor's initial
      // level leaves the stack empty, and the peek then throws EmptyStackException.
      if (levels.empty())

         System.out.println (StringDecoder.decode (""));
      else
         levels.pop();

      return ((Vector)levels.peek());

  }

}
