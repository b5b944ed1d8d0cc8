/*
 * Role name: an argument-free Formula whose op holds its IRI.
 */
package roles;

import formula.Formula;

public class AtomicRole extends Formula
{
	public AtomicRole(String iri)
	{
		super(iri);
	}
}
