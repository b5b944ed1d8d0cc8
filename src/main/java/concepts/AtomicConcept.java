/*
 * Concept name: an argument-free Formula whose op holds its IRI.
 */
package concepts;

import formula.Formula;

public class AtomicConcept extends Formula
{
	public AtomicConcept(String iri)
	{
		super(iri);
	}
}
