/*
 * Declares how a labelled scope looks up, ranks, resolves and decorates members and checks their
 * visibility, returning MemberAccess or BaseCompiler results and its Statement2 structure
 * definition.
 */
package org.garlavio.arrayaccess.member;

import org.garlavio.compiler.eval.Labelled;
import org.garlavio.checker.function.BaseCompiler;

public interface MemberScope extends Labelled {

	boolean isVisible(String memberName, String className);

	MemberAccess lookupMember(boolean diagnose, String name);

	int rank(MemberRef member);

	BaseCompiler resolve(boolean diagnose, String name);

	String decorate(String text);

	int getFlags();

	MemberAccess findMember(String memberName, int position,
			boolean memberAccess);

	int indexOf(String text, String string);

	Statement2 getStructureDef();

}
