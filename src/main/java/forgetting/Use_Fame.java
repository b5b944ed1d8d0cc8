/*
 * Loads a signature ontology and an input ontology from file paths, then uses Forgetter to
 * eliminate every class and object property of the input that the signature ontology lacks. Before
 * forgetting, the input is turned into a list of clausal formulas. BackConverter turns the
 * solution back into an OWL ontology (the view), which is saved next to the input in functional
 * syntax and then compared with the signature through checkPrecision. The static manager is shared
 * by saving and by checkPrecision, which adds declaration axioms to the signature ontology.
 */
package forgetting;

import com.google.common.collect.Sets;

import concepts.AtomicConcept;

import converter.BackConverter;
import converter.Converter;

import formula.Formula;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.IRIDocumentSource;
import org.semanticweb.owlapi.io.OWLFunctionalSyntaxOntologyFormat;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLDeclarationAxiom;
import org.semanticweb.owlapi.model.OWLEntity;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyLoaderConfiguration;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;

import preprocessing.PreProcessor;

import roles.AtomicRole;

public class Use_Fame {

	/**
	 * Static, so every instance saves views through it and takes its data factory from it; the two
	 * loading managers in FameRC_2 are separate from it.
	 */
	public static OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
	
	public OWLOntology FameRC_2(String sigma, String input) throws OWLOntologyCreationException, CloneNotSupportedException, IOException, OWLOntologyStorageException
	{
		//Load sigma as ontology
		OWLOntologyManager manager1 = OWLManager.createOWLOntologyManager();
		File file1 = new File(sigma);
		IRI iri1 = IRI.create(file1);
		OWLOntology signature = manager1.loadOntologyFromOntologyDocument(new IRIDocumentSource(iri1), 
				new OWLOntologyLoaderConfiguration().setLoadAnnotationAxioms(true));
		System.out.println("sigma_ontology classes size = " + signature.getClassesInSignature().size());
		System.out.println("sigma_ontology properties size = " + signature.getObjectPropertiesInSignature().size());
			
		//Load input ontology
		OWLOntologyManager manager2 = OWLManager.createOWLOntologyManager();
		File file2 = new File(input);
		IRI iri2 = IRI.create(file2);
		OWLOntology input_onto = manager2.loadOntologyFromOntologyDocument(new IRIDocumentSource(iri2), 
					new OWLOntologyLoaderConfiguration().setLoadAnnotationAxioms(true));
		System.out.println("The number of logical axioms of the input_ontology " + input_onto.getLogicalAxioms().size());
		System.out.println("The number of classes of the input_ontology " + input_onto.getClassesInSignature().size());
		System.out.println("The number of properties of the input_ontology " + input_onto.getObjectPropertiesInSignature().size());
		
		//Get the forgetting vocabularies
		Converter ct = new Converter();	
		PreProcessor pp = new PreProcessor();
		
		// The names to forget are the input's names minus the signature's; for example, input
		// classes {A, B, C} and signature classes {A} give {B, C}. Only classes and object
		// properties are covered, so data properties and individuals are not forgotten.
		Set<OWLClass> forgetting_classes = Sets.difference(input_onto.getClassesInSignature(), signature.getClassesInSignature());
		Set<OWLObjectProperty> forgetting_properties = Sets.difference(input_onto.getObjectPropertiesInSignature(), signature.getObjectPropertiesInSignature());
		System.out.println("The number of classes to forget is " + forgetting_classes.size());
		System.out.println("The number of properties to forget is " + forgetting_properties.size());
		
		Set<AtomicRole> r_sig = ct.getRolesfromObjectProperties(forgetting_properties);
		Set<AtomicConcept> c_sig = ct.getConceptsfromClasses(forgetting_classes);
		
		// Convert input ontology to clauses
		List<Formula> formula_list = pp.getCNF(pp.getSimplifiedForm(pp.getClauses(ct.OntologyConverter(input_onto))));

		Forgetter ft = new Forgetter();
		List<Formula> forgetting_solution = null;
		
		// The timer wraps only the Forgetting call, so the reported duration leaves out loading,
		// conversion, saving and the precision check.
		long startTime = System.currentTimeMillis();
		forgetting_solution = ft.Forgetting(r_sig, c_sig, formula_list);
		long endTime = System.currentTimeMillis();
		
		System.out.println("The forgetting solution: " + forgetting_solution);

		BackConverter bc = new BackConverter();
		OWLOntology view = bc.toOWLOntology(bc.toAxiomsList(forgetting_solution));
		
		System.out.println("The number of logical axioms of the view " + view.getLogicalAxioms().size());
		System.out.println("The number of classes of the view " + view.getClassesInSignature().size());
		System.out.println("The number of properties of the view " + view.getObjectPropertiesInSignature().size());
		
     	//Save forgetting result in ontology
 		try (OutputStream os_result_onto = new FileOutputStream(new File(input + "-fame-view-0608" + ".owl")))
 		{
 			manager.saveOntology(view, new OWLFunctionalSyntaxOntologyFormat(), os_result_onto);
 		}
	             
	    // Runs after saving, so the declarations it adds to the signature ontology never reach the
	    // saved view.
	    checkPrecision(signature, view);
		
		System.out.println("Total Duration = " + (endTime - startTime) + " millis");
		
		return view;
	}
	
	/**
	 * Precision is the share of the view's entities that also occur in the signature ontology; for
	 * example, 8 shared entities out of 10 in the view give 0.8, and an empty view signature gives
	 * 0/0, which is NaN as a float.
	 */
	public void checkPrecision (OWLOntology signature, OWLOntology view) throws OWLOntologyCreationException
	{
		Set<OWLEntity> sigma_and_view_before_top = Sets.intersection(signature.getSignature(), view.getSignature());
		float precision_v_before_top = (float)sigma_and_view_before_top.size() / view.getSignature().size();
		OWLDataFactory df = manager.getOWLDataFactory();
		
		OWLClass top_cl = null;
		// owl:Thing can appear in the view without being in the signature, so it is declared in
		// the signature ontology and the ratio is computed again; in the example above, the shared
		// count becomes 9 and precision becomes 0.9.
		for (OWLClass cl : view.getClassesInSignature())
		{
			if(cl.isTopEntity())
			{
				OWLDeclarationAxiom thingClass_ax = df.getOWLDeclarationAxiom(cl);
				top_cl = cl;
				manager.addAxiom(signature, thingClass_ax);
			}
		}
		
		System.out.println("The precision of view BEFORE adding TOP: " + precision_v_before_top);
		
		if (signature.getSignature().contains(top_cl))
		{
			System.out.println("The top class is " + top_cl);
			Set<OWLEntity> sigma_and_view_after_top = Sets.intersection(signature.getSignature(), view.getSignature());
			float precision_v_after_top = (float)sigma_and_view_after_top.size() / view.getSignature().size();
			System.out.println("The precision of view AFTER adding TOP: " + precision_v_after_top);
		}
	
		
		OWLClass bot_cl = null;
		// Repeats the top-class step for owl:Nothing, and runs after it, so the bottom figure
		// counts both additions.
		for (OWLClass cl : view.getClassesInSignature())
		{
			if(cl.isBottomEntity())
			{
				OWLDeclarationAxiom nothingClass_ax = df.getOWLDeclarationAxiom(cl);
				bot_cl = cl;
				manager.addAxiom(signature, nothingClass_ax);
			}
		}
		if (signature.getSignature().contains(bot_cl))
		{
			System.out.println("The bot class is " + bot_cl);
			Set<OWLEntity> sigma_and_view_after_bottom = Sets.intersection(signature.getSignature(), view.getSignature());
			float precision_v_after_bottom = (float)sigma_and_view_after_bottom.size() / view.getSignature().size();
			System.out.println("The precision of view AFTER adding BOTTOM: " + precision_v_after_bottom);			
		}
		
		// Lists the view entities still absent from the signature after both additions, which are
		// the ones that keep precision below 1.
		for(OWLEntity en : view.getSignature())
		{
			if (!signature.getSignature().contains(en))
				System.out.println("The signature ontology doesn't contain the entitiy: " + en);
		}
		
	}
	
	/**
	 * args[0] is the signature ontology path and args[1] is the input ontology path; Filename is
	 * used only to print their names.
	 */
	public static void main(String[] args) throws OWLOntologyCreationException, OWLOntologyStorageException, CloneNotSupportedException, IOException {
		
		System.out.println("- Fame_06_08 -");
		
		//Load sigma file name 
		String filePath1 = args[0];
		Filename fn1 = new Filename(filePath1, '/', '.');
		System.out.println("--------------Signature file name: " + fn1.filename() + "--------------");
		
		//Load input ontology file name 
		String filePath2 = args[1];
		Filename fn2 = new Filename(filePath2, '/', '.');
		System.out.println("--------------Ontology file name: " + fn2.filename() + "--------------");
			
		if(filePath1 != null && filePath2 != null)
		{
			Use_Fame fb = new Use_Fame();
			fb.FameRC_2(filePath1, filePath2);
		}
		
	}
}
