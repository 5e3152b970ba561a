/*
 * Maps a transport line SOAP element into sixteen public fields. Scalar details are read as int,
 * boolean or String, and three nested lists are built by VectorParada, VectorHorari and
 * VectorTram. The constructor looks up each child by element name and converts it. getProperty,
 * getPropertyInfo and getPropertyCount expose the same fields in one index order from 0 to 15 for
 * ksoap2, and must be changed together. setProperty ignores its input, so only the constructor or
 * direct assignment sets fields.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Linia implements KvmSerializable{
	
	// -- public variables --
	// ------------------------
		public int id;
		public String nom;
		public String descripcioInterna;
		public int idCompanyia;
		public String companyia;
		public boolean integradaSistTarif;
		public boolean adaptada;
		public String tipusLinia;
		public boolean activa;
		public String pDF;
		public String uRL;
		public String linkTMB;
		public String mitjaTransport;
		public VectorParada parades;
		public VectorHorari horaris;
		public VectorTram trams;
		// ------------------------
		
		// -- Wsdl2Code --
		// ---------------
		// Constructor
		public Linia(SoapObject soapObject)
		{
			// With no source, all fields keep their defaults of 0, false or null, and the three
			// lists stay null.
			if (soapObject == null)
				return;
			
			// Every lookup except idCompanyia uses a capitalised element name. Each name must
			// match the one getPropertyInfo reports at the same position.
			if (soapObject.hasProperty("Id"))
			{
				Object obj = soapObject.getProperty("Id");
				// The class match is exact, so only a plain SoapPrimitive is parsed as text.
				// Integer.parseInt throws NumberFormatException on text such as an empty value,
				// ending construction before later fields are read.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		        	id = Integer.parseInt(j.toString());
		        }
				else if (obj!= null && obj instanceof Number)
				{
					id = (Integer) obj;
				}
			}
			if (soapObject.hasProperty("Nom"))
			{
				Object obj = soapObject.getProperty("Nom");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            nom = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					nom = (String) obj;
				}
			}
			if (soapObject.hasProperty("DescripcioInterna"))
			{
				Object obj = soapObject.getProperty("DescripcioInterna");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            descripcioInterna = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					descripcioInterna = (String) obj;
				}
			}
			
			
			// This element name begins in lower case, unlike its neighbours. getPropertyInfo index
			// 3 reports the same spelling, so the two must change together.
			if (soapObject.hasProperty("idCompanyia"))
			{
				Object obj = soapObject.getProperty("idCompanyia");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            idCompanyia = Integer.parseInt(j.toString());
		        }
				else if (obj!= null && obj instanceof Number)
				{
					idCompanyia = (Integer) obj;
				}
			}
			if (soapObject.hasProperty("Companyia"))
			{
				Object obj = soapObject.getProperty("Companyia");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            companyia = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					companyia = (String) obj;
				}
			}
			if (soapObject.hasProperty("IntegradaSistTarif"))
			{
				Object obj = soapObject.getProperty("IntegradaSistTarif");
				// Boolean.parseBoolean yields true only for the text true in any case. A primitive
				// holding True sets integradaSistTarif, while 1 leaves it false without error.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            integradaSistTarif = Boolean.parseBoolean(j.toString());
		        }
				else if (obj!= null && obj instanceof Boolean)
				{
					integradaSistTarif = (Boolean) obj;
				}
			}
			if (soapObject.hasProperty("Adaptada"))
			{
				Object obj = soapObject.getProperty("Adaptada");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            adaptada = Boolean.parseBoolean(j.toString());
		        }
				else if (obj!= null && obj instanceof Boolean)
				{
					adaptada = (Boolean) obj;
				}
			}
			if (soapObject.hasProperty("TipusLinia"))
			{
				Object obj = soapObject.getProperty("TipusLinia");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            tipusLinia = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					tipusLinia = (String) obj;
				}
			}
			if (soapObject.hasProperty("Activa"))
			{
				Object obj = soapObject.getProperty("Activa");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            activa = Boolean.parseBoolean(j.toString());
		        }
				else if (obj!= null && obj instanceof Boolean)
				{
					activa = (Boolean) obj;
				}
			}
			if (soapObject.hasProperty("PDF"))
			{
				Object obj = soapObject.getProperty("PDF");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            pDF = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					pDF = (String) obj;
				}
			}
			if (soapObject.hasProperty("URL"))
			{
				Object obj = soapObject.getProperty("URL");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            uRL = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					uRL = (String) obj;
				}
			}
			if (soapObject.hasProperty("LinkTMB"))
			{
				Object obj = soapObject.getProperty("LinkTMB");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            linkTMB = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					linkTMB = (String) obj;
				}
			}
			if (soapObject.hasProperty("MitjaTransport"))
			{
				Object obj = soapObject.getProperty("MitjaTransport");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            mitjaTransport = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					mitjaTransport = (String) obj;
				}
			}
			if (soapObject.hasProperty("Parades"))
			{
				// Each list child is cast to SoapObject without a type check, so a non-null value
				// of another type throws ClassCastException. The cast result is handed to the
				// vector type's constructor.
				SoapObject obj = (SoapObject) soapObject.getProperty("Parades");
				parades = new VectorParada(obj);
			}
			if (soapObject.hasProperty("Horaris"))
			{
				SoapObject obj = (SoapObject) soapObject.getProperty("Horaris");
				horaris = new VectorHorari(obj);
			}
			if (soapObject.hasProperty("Trams"))
			{
				SoapObject obj = (SoapObject) soapObject.getProperty("Trams");
				trams = new VectorTram(obj);
			}
		}
		// Constructor buit
		public Linia() 
		{}
		
		
		@Override
		public Object getProperty(int index) {
			// Indexes follow field declaration order, and int and boolean fields come back boxed.
			// For example, index 5 gives a Boolean for integradaSistTarif, and indexes 13 to 15
			// give the vector objects.
			switch(index)
			{
			case 0:
				return id;
			case 1:
				return nom;
			case 2:
				return descripcioInterna;
			case 3:
				return idCompanyia;
			case 4:
				return companyia;
			case 5:
				return integradaSistTarif;
			case 6:
				return adaptada;
			case 7:
				return tipusLinia;
			case 8:
				return activa;
			case 9:
				return pDF;
			case 10:
				return uRL;
			case 11:
				return linkTMB;
			case 12:
				return mitjaTransport;
			case 13:
				return parades;
			case 14:
				return horaris;
			case 15:
				return trams;
			}
			// Any index outside 0 to 15 yields null.
			return null;
		}

		@Override
		public int getPropertyCount() {
			// Must equal the number of cases in getProperty and getPropertyInfo. Adding a field
			// means raising this count and adding a case to both methods.
			return 16;
		}

		@Override
		public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
			// Sets only the name and type for each index. The properties table is unused, and an
			// unknown index leaves info as it was passed in.
			switch(index)
	    	{
	    	case 0:
    			info.type = PropertyInfo.INTEGER_CLASS;
    			info.name = "Id";
	    	break;
	    	
	    	case 1:
    			info.type = PropertyInfo.STRING_CLASS;
    			info.name = "Nom";
	    	break;
	    	
	    	case 2:
    			info.type = PropertyInfo.STRING_CLASS;
    			info.name = "DescripcioInterna";
	    	break;
	    	
	    	case 3:
    			info.type = PropertyInfo.INTEGER_CLASS;
    			info.name = "idCompanyia";
	    	break;
	    	
	    	case 4:
    			info.type = PropertyInfo.STRING_CLASS;
    			info.name = "Companyia";
	    	break;
	    	
	    	case 5:
    			info.type = PropertyInfo.BOOLEAN_CLASS;
    			info.name = "IntegradaSistTarif";
	    	break;
	    	
	    	case 6:
    			info.type = PropertyInfo.BOOLEAN_CLASS;
    			info.name = "Adaptada";
	    	break;
   		
	    	case 7:
    			info.type = PropertyInfo.STRING_CLASS;
    			info.name = "TipusLinia";
	    	break;
   		
	    	case 8:
    			info.type = PropertyInfo.BOOLEAN_CLASS;
    			info.name = "Activa";
	    	break;
   		
	    	case 9:
    			info.type = PropertyInfo.STRING_CLASS;
    			info.name = "PDF";
	    	break;
   		
	    	case 10:
    			info.type = PropertyInfo.STRING_CLASS;
    			info.name = "URL";
	    	break;
   		
	    	case 11:
    			info.type = PropertyInfo.STRING_CLASS;
    			info.name = "LinkTMB";
	    	break;
   		
	    	case 12:
    			info.type = PropertyInfo.STRING_CLASS;
    			info.name = "MitjaTransport";
	    	break;
   		
	    	case 13:
    			// The three list properties are reported as vector types, matching the vector
    			// objects that getProperty returns at indexes 13 to 15.
    			info.type = PropertyInfo.VECTOR_CLASS;
    			info.name = "Parades";
	    	break;
	    	
	    	case 14:
    			info.type = PropertyInfo.VECTOR_CLASS;
    			info.name = "Horaris";
	    	break;
	    	
	    	case 15:
    			info.type = PropertyInfo.VECTOR_CLASS;
    			info.name = "Trams";
	    	break;
	    	}
		}

		/**
		 * Values written through this method are discarded, so an instance filled this way keeps
		 * its default fields.
		 */
		@Override
		public void setProperty(int index, Object value) {
			// Nothing to do
		}
		// ---------------

}
