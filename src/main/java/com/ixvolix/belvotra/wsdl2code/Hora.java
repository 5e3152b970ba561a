/*
 * Holds one timetable entry read from a SOAP element: two text values and three integers. The
 * SoapObject constructor copies each child found under its capitalised element name. The three
 * KvmSerializable index methods expose the same five fields in one shared order from 0 to 4, so
 * ksoap2 can serialise them. setProperty discards its input, so fields change only through the
 * constructor or by direct assignment.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

	public class Hora implements KvmSerializable{
	
	// -- public variables --
	// ------------------------
		public String horaSortida;
		public String horaFiValidesaPeriodicitat;
		public int periodicitat;
		public int torn;
		public int numeroViatge;
		// ------------------------
		
		// -- Wsdl2Code --
		// ---------------
		// Constructor
		public Hora(SoapObject soapObject)
		{
			// A null source leaves the strings null and the integers 0.
			if (soapObject == null)
				return;
			
			// Element names start with a capital letter while the fields do not. The lookup uses
			// the capitalised form, and getPropertyInfo reports the same form.
			if (soapObject.hasProperty("HoraSortida"))
			{
				Object obj = soapObject.getProperty("HoraSortida");
				// Only an exact SoapPrimitive takes the text branch; any value that is neither
				// that nor a String leaves horaSortida null.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		        	horaSortida = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					horaSortida = (String) obj;
				}
			}
			
			
			if (soapObject.hasProperty("HoraFiValidesaPeriodicitat"))
			{
				Object obj = soapObject.getProperty("HoraFiValidesaPeriodicitat");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		        	horaFiValidesaPeriodicitat = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					horaFiValidesaPeriodicitat = (String) obj;
				}
			}
			if (soapObject.hasProperty("Periodicitat"))
			{
				Object obj = soapObject.getProperty("Periodicitat");
				// Integer text is parsed with Integer.parseInt, so a primitive holding 15 sets
				// periodicitat to 15. Text that is empty or not an integer throws
				// NumberFormatException and stops the constructor before Torn and NumeroViatge are
				// read.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            periodicitat = Integer.parseInt(j.toString());
		        }
				else if (obj!= null && obj instanceof Number)
				{
					periodicitat = (Integer) obj;
				}
			}
			if (soapObject.hasProperty("Torn"))
			{
				Object obj = soapObject.getProperty("Torn");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            torn = Integer.parseInt(j.toString());
		        }
				else if (obj!= null && obj instanceof Number)
				{
					torn = (Integer) obj;
				}
			}
			if (soapObject.hasProperty("NumeroViatge"))
			{
				Object obj = soapObject.getProperty("NumeroViatge");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            numeroViatge = Integer.parseInt(j.toString());
		        }
				else if (obj!= null && obj instanceof Number)
				{
					numeroViatge = (Integer) obj;
				}
			}
		}
		// Constructor buit
		public Hora() 
		{}
		
		
		@Override
		public Object getProperty(int index) {
			// The index order here must match getPropertyInfo. Indexes 2 to 4 come back as boxed
			// Integer values, and any index outside 0 to 4 yields null.
			switch(index)
			{
			case 0:
				return horaSortida;
			case 1:
				return horaFiValidesaPeriodicitat;
			case 2:
				return periodicitat;
			case 3:
				return torn;
			case 4:
				return numeroViatge;
			}
			return null;
		}

		@Override
		public int getPropertyCount() {
			// ksoap2 reads only indexes below this count, that is 0 to 4.
			return 5;
		}

		@Override
		public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
				// An index outside 0 to 4 leaves info untouched, and the properties table is not
				// consulted.
				switch(index)
		    	{
		    	case 0:
	    			info.type = PropertyInfo.STRING_CLASS;
	    			info.name = "HoraSortida";
		    	break;
		    	
		    	case 1:
	    			info.type = PropertyInfo.STRING_CLASS;
	    			info.name = "HoraFiValidesaPeriodicitat";
		    	break;
		    	
		    	case 2:
	    			info.type = PropertyInfo.INTEGER_CLASS;
	    			info.name = "Periodicitat";
		    	break;
		    	
		    	case 3:
	    			info.type = PropertyInfo.INTEGER_CLASS;
	    			info.name = "Torn";
		    	break;
		    	
		    	case 4:
	    			info.type = PropertyInfo.INTEGER_CLASS;
	    			info.name = "NumeroViatge";
		    	break;
		    	}
		}

		@Override
		public void setProperty(int index, Object value) {
			// Nothing to do
		}
		// ---------------

}
